/*
 * Opens the voice chat rules screen when a key press arrives while push-to-talk is held and the
 * rules have not yet been accepted.
 */
package net.draravo.addons.voicechat.core.listener;

import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.ui.activity.rules.VoiceChatRulesActivity;
import net.draravo.api.Laby;
import net.draravo.api.client.Minecraft;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.input.KeyEvent;

public class KeyListener {

  private final VoiceChatAddon addon = VoiceChatAddon.INSTANCE;

  @Subscribe
  public void onKey(KeyEvent event) {
    if (event.state() != KeyEvent.State.PRESS) {
      return;
    }
    // Checked on every key press, not only the push-to-talk key, so any press while push-to-talk
    // is held asks for the rules screen again.
    if (this.addon.isPushToTalkPressed() && !this.addon.hasAcceptedRules()) {
      try {
        VoiceChatRulesActivity.create(activity -> {
          // The create callback may deliver null, in which case no screen is shown.
          if (activity == null) {
            return;
          }

          Minecraft minecraft = Laby.labyAPI().minecraft();
          minecraft.minecraftWindow().displayScreen(activity);
        });
      } catch (Throwable t) {
        // Any failure while building or showing the screen is printed and swallowed, so key event
        // handling carries on.
        t.printStackTrace();
      }
    }
  }

}

/*
 * Watches key presses and, while push-to-talk is held by a user who has not accepted the voice
 * chat rules, builds the rules activity through a callback and displays it.
 */
package net.draravo.addons.voicechat.core.client.listener;

import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.client.ui.activity.rules.VoiceChatRulesActivity;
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

    // Any press triggers this while push-to-talk is held, and a failure while creating or showing
    // the screen is printed and swallowed.
    if (this.addon.isPushToTalkPressed() && !this.addon.hasAcceptedRules()) {
      try {
        VoiceChatRulesActivity.create(activity -> {
          // No activity was produced, so no screen is shown.
          if (activity == null) {
            return;
          }

          Minecraft minecraft = Laby.labyAPI().minecraft();
          minecraft.minecraftWindow().displayScreen(activity);
        });
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }
  }

}

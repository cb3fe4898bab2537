/*
 * Opens the voice chat rules screen: the activity is built through a callback, and a null activity
 * means loading failed, so an error message is shown instead of a screen.
 */
package net.draravo.addons.voicechat.core.client.commands;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.draravo.addons.voicechat.core.client.ui.activity.rules.VoiceChatRulesActivity;
import net.draravo.api.Laby;
import net.draravo.api.client.Minecraft;
import net.draravo.api.client.chat.command.Command;
import net.draravo.api.client.component.format.NamedTextColor;

@Singleton
public class VoiceRulesCommand extends Command {

  @Inject
  public VoiceRulesCommand() {
    super("voicerules");

    this.translationKey("voicechat.commands.rules");
  }

  @Override
  public boolean execute(String prefix, String[] args) {
    VoiceChatRulesActivity.create(activity -> {
      Minecraft minecraft = Laby.labyAPI().minecraft();
      if (activity == null) {
        super.displayTranslatable("loadingError", NamedTextColor.RED);
        return;
      }

      minecraft.minecraftWindow().displayScreen(activity);
    });

    // Returns true at once; the screen appears whenever the creation callback runs.
    return true;
  }

}

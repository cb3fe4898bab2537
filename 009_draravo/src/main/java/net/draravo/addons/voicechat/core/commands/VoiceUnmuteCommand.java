/*
 * Handles the voiceunmute command, which lifts a mute through the voice connector transmitter when
 * a connected, authenticated staff member names exactly one player.
 */
package net.draravo.addons.voicechat.core.commands;

import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.core.util.User;
import net.draravo.api.client.chat.command.Command;
import net.draravo.api.client.component.format.NamedTextColor;

public class VoiceUnmuteCommand extends Command {

  private final VoiceConnector voiceConnector;

  /**
   * This command unmutes a user.
   */
  public VoiceUnmuteCommand(VoiceConnector voiceConnector) {
    super("voiceunmute");
    this.voiceConnector = voiceConnector;
    this.translationKey("voicechat.commands.unmute");
  }

  @Override
  public boolean execute(String prefix, String[] args) {
    if (!this.voiceConnector.isConnected() || !this.voiceConnector.isAuthenticated()) {
      this.displayTranslatable("notConnected", NamedTextColor.RED);
      return true;
    }

    if (args.length != 1) {
      super.displaySyntax();
      return true;
    }

    // Non-staff callers only get the unmuted message with the typed name; no lookup is made and
    // nothing is sent.
    if (!this.voiceConnector.isStaff()) {
      this.displayTranslatable("unmuted", NamedTextColor.RED, args[0]);
      return true;
    }

    // This path uses User.load, and the confirmation repeats the argument as typed rather than a
    // name from the loaded user.
    User.load(
        args[0],
        user -> {
          if (!user.isPresent()) {
            this.displayTranslatable("notFound", NamedTextColor.RED, args[0]);
            return;
          }
          this.voiceConnector.transmitter().unmutePlayer(user.get().getUniqueId());
          this.displayTranslatable("admin.unmuted", NamedTextColor.RED, args[0]);
        });
    return true;
  }
}

/*
 * Handles a "voiceunmute" chat command that checks the voice connection, syntax and admin rights,
 * then looks up the named user through a callback and asks the connector's transmitter to unmute
 * that user's unique id.
 */
package net.draravo.addons.voicechat.core.client.commands;

import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.core.util.User;
import net.draravo.api.client.chat.command.Command;
import net.draravo.api.client.component.format.NamedTextColor;

public class VoiceUnmuteCommand extends Command {

  private final VoiceConnector voiceConnector;

  public VoiceUnmuteCommand(VoiceConnector voiceConnector) {
    super("voiceunmute");

    this.voiceConnector = voiceConnector;
    this.translationKey("voicechat.commands.unmute");
  }

  @Override
  public boolean execute(String prefix, String[] args) {
    // Both a connection and authentication are required before arguments are checked.
    if (!this.voiceConnector.isConnected()
        || !this.voiceConnector.isAuthenticated()) {
      super.displayTranslatable("notConnected", NamedTextColor.RED);
      return true;
    }

    // Exactly one name is accepted.
    if (args.length != 1) {
      super.displaySyntax();
      return true;
    }

    if (!this.voiceConnector.isAdmin()) {
      // Non-admins get the "unmuted" message with the typed name, but no lookup or unmute request
      // is made.
      super.displayTranslatable("unmuted", NamedTextColor.RED, args[0]);
      return true;
    }

    // The confirmation echoes the name as typed, not a resolved name.
    User.load(args[0], result -> {
      if (!result.isPresent()) {
        super.displayTranslatable("notFound", NamedTextColor.RED, args[0]);
        return;
      }

      // Unmuting goes by the loaded user's unique id, not by the typed name.
      this.voiceConnector.transmitter().unmutePlayer(result.get().getUniqueId());
      super.displayTranslatable("admin.unmuted", NamedTextColor.RED, args[0]);
    });
    // Returns true at once; the lookup result is reported from inside the callback.
    return true;
  }

}

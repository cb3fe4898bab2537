/*
 * Handles the voicewarn command. Once connected and authenticated, it resolves the named player
 * and sends a warning with an optional message through the transmitter, then confirms in green
 * with the loaded username.
 */
package net.draravo.addons.voicechat.core.commands;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.core.util.User;
import net.draravo.api.client.chat.command.Command;
import net.draravo.api.client.component.format.NamedTextColor;

@Singleton
public class VoiceWarnCommand extends Command {

  private final VoiceChat voiceChat;
  private final VoiceConnector voiceConnector;

  @Inject
  public VoiceWarnCommand(VoiceChat voiceChat, VoiceConnector voiceConnector) {
    super("voicewarn");
    this.voiceChat = voiceChat;
    this.voiceConnector = voiceConnector;
    this.translationKey("voicechat.commands.warn");
  }

  @Override
  public boolean execute(String prefix, String[] args) {
    if (!this.voiceConnector.isConnected() || !this.voiceConnector.isAuthenticated()) {
      this.displayTranslatable("notConnected", NamedTextColor.RED);
      return true;
    }

    // Only the player name is required; any further words become the message.
    if (args.length == 0) {
      super.displaySyntax();
      return true;
    }

    User.loadAndBeautify(
        args[0],
        user -> {
          if (!user.isPresent()) {
            this.displayTranslatable("notFound", NamedTextColor.RED, args[0]);
            return;
          }
          User userValue = user.get();

          // The message is the argument text after the name and its space, so voicewarn Steve stop
          // shouting yields "stop shouting". With only a name it is null, and warnPlayer receives
          // null.
          String message = args.length > 1 ? String.join(" ", args)
              .substring(args[0].length() + 1) : null;

          this.voiceConnector.transmitter().warnPlayer(userValue.getUniqueId(), message);

          this.displayTranslatable(
              "warned", NamedTextColor.GREEN, userValue.getUserName());

        });
    return true;
  }
}

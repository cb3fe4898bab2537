/*
 * Issues a warning to one voice chat player. Once the connector is connected and authenticated and
 * exactly one argument is given, the name is resolved through a lookup callback. The transmitter
 * is then told to warn that user's unique id, followed by a green confirmation.
 */
package net.draravo.addons.voicechat.core.client.commands;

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
      super.displayTranslatable("notConnected", NamedTextColor.RED);
      return true;
    }

    if (args.length != 1) {
      super.displaySyntax();
      return true;
    }

    // An unknown name shows the raw argument in red and sends nothing.
    User.loadAndBeautify(args[0], result -> {
      if (!result.isPresent()) {
        super.displayTranslatable("notFound", NamedTextColor.RED, args[0]);
        return;
      }

      User user = result.get();
      this.voiceConnector.transmitter().warnPlayer(user.getUniqueId());
      // The confirmation uses the resolved user name, not the typed argument.
      super.displayTranslatable("warned", NamedTextColor.GREEN, user.getUserName());
    });
    return true;
  }
}

/*
 * Reports a voice chat player after checking that the connector is connected and authenticated.
 * The first argument is resolved to a user. With no further arguments, the user activity opens in
 * reporting context. Otherwise the rest of the line must name a mute template, which is sent
 * through the transmitter with the player's unique id.
 */
package net.draravo.addons.voicechat.core.client.commands;

import java.util.Arrays;
import java.util.UUID;
import java.util.stream.Collectors;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.moderate.MuteTemplate;
import net.draravo.addons.voicechat.core.client.ui.activity.user.VoiceChatUserActivity;
import net.draravo.addons.voicechat.core.util.User;
import net.draravo.api.client.chat.command.Command;
import net.draravo.api.client.component.format.NamedTextColor;

public class VoiceReportCommand extends Command {

  private final VoiceChat voiceChat;
  private final VoiceConnector voiceConnector;

  public VoiceReportCommand(VoiceChat voiceChat, VoiceConnector voiceConnector) {
    super("voicereport");

    this.voiceChat = voiceChat;
    this.voiceConnector = voiceConnector;

    this.translationKey("voicechat.commands.report");
  }

  @Override
  public boolean execute(String prefix, String[] args) {
    if (!this.voiceConnector.isConnected() || !this.voiceConnector.isAuthenticated()) {
      super.displayTranslatable("notConnected", NamedTextColor.RED);
      return true;
    }

    if (args.length == 0) {
      this.displaySyntax();
      return true;
    }

    User.loadAndBeautify(args[0], result -> {
      if (!result.isPresent()) {
        super.displayTranslatable("notFound", NamedTextColor.RED, args[0]);
        return;
      }

      User user = result.get();

      UUID uniqueId = user.getUniqueId();
      String userName = user.getUserName();
      // A resolved user may still lack a name; the unique id is then shown in the not-found
      // message.
      if (userName == null) {
        super.displayTranslatable("notFound", NamedTextColor.RED, uniqueId.toString());
        return;
      }

      if (args.length == 1) {
        // Opening is deferred to the next client tick rather than done inside the lookup callback.
        this.labyAPI.minecraft().executeNextTick(() -> {
          VoiceChatUserActivity userActivity = new VoiceChatUserActivity(this.voiceChat, userName, uniqueId);
          userActivity.setReportingContext(true);
          this.openActivity(userActivity);
        });

        return;
      }

      // Cuts the name and one space off the joined line: for "Steve Bad Language" the substring
      // starts at 6, giving "Bad Language".
      String reason = String.join(" ", args).substring(args[0].length() + 1);
      // The display name is tried before the identifier; the reason is invalid only if both return
      // null.
      MuteTemplate muteTemplate = MuteTemplate.fromDisplayName(reason);
      if (muteTemplate == null) {
        muteTemplate = MuteTemplate.fromIdentifier(reason);
      }

      if (muteTemplate == null) {
        // The error lists every template's display name, comma separated.
        String validReasons = Arrays.stream(MuteTemplate.values())
            .map(MuteTemplate::getDisplayName)
            .collect(Collectors.joining(", "));

        super.displayTranslatable("invalidReason", NamedTextColor.RED, reason, validReasons);
      } else {
        this.voiceConnector.transmitter().reportPlayer(uniqueId, muteTemplate);
        super.displayTranslatable("reported", NamedTextColor.RED, userName, muteTemplate.getDisplayName());
      }
    });

    return true;
  }
}

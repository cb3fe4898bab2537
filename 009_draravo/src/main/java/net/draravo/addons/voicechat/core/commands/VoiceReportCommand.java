/*
 * Handles the voicereport command. After checking the connection, it resolves the named player,
 * then either opens the user activity in reporting mode or sends a report whose reason matches a
 * MuteTemplate.
 */
package net.draravo.addons.voicechat.core.commands;

import java.util.Arrays;
import java.util.UUID;
import java.util.stream.Collectors;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.moderate.MuteTemplate;
import net.draravo.addons.voicechat.core.ui.activity.user.VoiceChatUserActivity;
import net.draravo.addons.voicechat.core.util.User;
import net.draravo.api.client.chat.command.Command;
import net.draravo.api.client.component.format.NamedTextColor;

public class VoiceReportCommand extends Command {

  private final VoiceChat voiceChat;
  private final VoiceConnector voiceConnector;

  /**
   * Voice chat command for reporting players
   */
  public VoiceReportCommand(VoiceChat voiceChat, VoiceConnector voiceConnector) {
    super("voicereport");
    this.voiceChat = voiceChat;
    this.voiceConnector = voiceConnector;
    this.translationKey("voicechat.commands.report");
  }

  @Override
  public boolean execute(String prefix, String[] args) {
    if (!this.voiceConnector.isConnected() || !this.voiceConnector.isAuthenticated()) {
      this.displayTranslatable("notConnected", NamedTextColor.RED);
      return true;
    }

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

          UUID uuid = user.get().getUniqueId();
          String username = user.get().getUserName();

          // A lookup can return a user without a name; the notFound message then shows the UUID
          // instead.
          if (username == null) {
            this.displayTranslatable("notFound", NamedTextColor.RED, uuid.toString());
            return;
          }

          if (args.length == 1) {
            // With only a name given, the activity is flagged as a reporting context and opened on
            // the next client tick.
            this.labyAPI.minecraft().executeNextTick(() -> {
              VoiceChatUserActivity activity = new VoiceChatUserActivity(this.voiceChat, username, uuid);
              activity.setReportingContext(true);
              this.openActivity(activity);
            });
            return;
          }

          // The reason is the joined argument text after the name and its following space; for
          // Steve Hate Speech it becomes "Hate Speech".
          String reason = String.join(" ", args).substring(args[0].length() + 1);

          // The display name is tried first, then the identifier, and the reason is rejected only
          // when both miss.
          MuteTemplate muteTemplate = MuteTemplate.fromDisplayName(reason);
          if (muteTemplate == null) {
            muteTemplate = MuteTemplate.fromIdentifier(reason);
          }

          if (muteTemplate == null) {
            // The error lists the display names of all templates, joined by commas.
            String validReasons = Arrays.stream(MuteTemplate.values())
                .map(MuteTemplate::getDisplayName)
                .collect(Collectors.joining(", "));
            this.displayTranslatable("invalidReason", NamedTextColor.RED, reason, validReasons);
          } else {
            this.voiceConnector.transmitter().reportPlayer(uuid, muteTemplate);
            this.displayTranslatable(
                "reported", NamedTextColor.RED, username, muteTemplate.getDisplayName());
          }
        });

    return true;
  }
}

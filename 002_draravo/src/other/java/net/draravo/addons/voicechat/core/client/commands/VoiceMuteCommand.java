/*
 * Handles the mute command, choosing an admin or user flow once the voice connector reports itself
 * connected and authenticated. Users name one player, whose user activity then opens. Admins
 * either open that activity after asking for fresh metadata, or issue a timed mute with a reason
 * through the transmitter. Player names are resolved by a lookup callback, and opening UI is
 * deferred to the next client tick.
 */
package net.draravo.addons.voicechat.core.client.commands;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.generated.ReferenceStorage;
import net.draravo.addons.voicechat.core.client.ui.activity.user.VoiceChatUserActivity;
import net.draravo.addons.voicechat.core.util.User;
import net.draravo.api.Laby;
import net.draravo.api.client.chat.command.Command;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.util.CollectionHelper;
import net.draravo.api.util.TimeUnit;

@Singleton
public class VoiceMuteCommand extends Command {

  private final VoiceChat voiceChat;
  private final VoiceConnector voiceConnector;

  @Inject
  public VoiceMuteCommand(VoiceChat voiceChat, VoiceConnector voiceConnector) {
    super("voicemute", "vm");

    this.voiceChat = voiceChat;
    this.voiceConnector = voiceConnector;

    this.translationKey("voicechat.commands.mute");
  }

  @Override
  public boolean execute(String prefix, String[] args) {
    // Both checks must pass before any lookup or transmit; otherwise only the not-connected
    // message shows.
    if (!this.voiceConnector.isConnected()
        || !this.voiceConnector.isAuthenticated()) {
      super.displayTranslatable("notConnected", NamedTextColor.RED);
      return true;
    }

    if (this.voiceConnector.isAdmin()) {
      this.executeAdmin(args);
    } else {
      this.executeUser(args);
    }

    return true;
  }

  private void executeUser(String[] args) {
    if (args.length != 1) {
      super.displaySyntax();
      return;
    }

    User.loadAndBeautify(args[0], result -> {
      if (!result.isPresent()) {
        super.displayTranslatable("notFound", NamedTextColor.RED, args[0]);
        return;
      }

      User user = result.get();

      labyAPI.minecraft().executeNextTick(() -> {
        this.openActivity(new VoiceChatUserActivity(this.voiceChat, user.getUserName(), user.getUniqueId()));
      });
    });
  }

  private void executeAdmin(String[] args) {
    // Two arguments give a duration without a reason, so they are rejected like zero; one argument
    // opens the user screen, and three or more issue a mute.
    if (args.length == 0 || args.length == 2) {
      super.displaySyntax("admin");
      return;
    }

    if (args.length == 1) {
      this.mutePlayer(args[0]);
      return;
    }

    // Durations parsing to zero or less are refused, echoing the name and the raw value.
    long duration = TimeUnit.parseToLong(args[1]);
    if (duration <= 0) {
      super.displayTranslatable("admin.invalidDuration", NamedTextColor.RED, args[0], args[1]);
      return;
    }

    // Everything after the duration becomes the reason: for arguments name, duration, "a", "b" the
    // array has length 2 and joins to "a b".
    String[] reasonWords = new String[args.length - 2];
    CollectionHelper.copyOfRange(args, reasonWords, 2, args.length);

    String reason = String.join(" ", reasonWords);
    this.mutePlayer(args[0], duration, reason);
  }

  private void mutePlayer(String userName) {
    this.mutePlayer(userName, 0, null);
  }

  private void mutePlayer(String userName, long duration, String reason) {
    User.loadAndBeautify(userName, result -> {
      if (!result.isPresent()) {
        super.displayTranslatable("notFound", NamedTextColor.RED, userName);
        return;
      }

      User user = result.get();
      this.mutePlayer(user.getUserName(), user.getUniqueId(), duration, reason);
    });
  }

  private void mutePlayer(String userName, UUID uniqueId, long duration, String reason) {
    // A null reason marks the single-argument route: no mute is sent, only a metadata request for
    // the player, and then the user activity opens.
    if (reason == null) {
      ReferenceStorage referenceStorage = this.voiceChat.referenceStorage();
      referenceStorage.voiceConnector().transmitter().requestMetaUpdate(uniqueId);

      Laby.labyAPI().minecraft().executeNextTick(() -> {
        this.openActivity(new VoiceChatUserActivity(this.voiceChat, userName, uniqueId));
      });

      return;
    }

    // The message shows the duration returned by the transmitter, not the parsed one.
    duration = this.voiceConnector.transmitter().mutePlayer(uniqueId, reason, duration);
    super.displayTranslatable("admin.muted", NamedTextColor.RED, userName, TimeUnit.parseToString(duration), reason);
  }
}

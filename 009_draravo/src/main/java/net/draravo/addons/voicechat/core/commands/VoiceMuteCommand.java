/*
 * Handles the voicemute command (alias vm) once the voice connector is connected and
 * authenticated. Ordinary users get the user activity for the named player. Staff either open that
 * activity after a metadata request, or send a timed mute with a reason. Every path resolves the
 * typed name through User.loadAndBeautify, and each activity is opened from a task run on the
 * render thread.
 */
package net.draravo.addons.voicechat.core.commands;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.generated.ReferenceStorage;
import net.draravo.addons.voicechat.core.ui.activity.user.VoiceChatUserActivity;
import net.draravo.addons.voicechat.core.util.User;
import net.draravo.api.client.chat.command.Command;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.util.CollectionHelper;
import net.draravo.api.util.concurrent.task.Task;

@Singleton
public class VoiceMuteCommand extends Command {

  private final VoiceChat voiceChat;
  private final VoiceConnector voiceConnector;

  /**
   * Voice chat command for muting players
   */
  @Inject
  public VoiceMuteCommand(
      VoiceChat voiceChat,
      VoiceConnector voiceConnector) {
    super("voicemute", "vm");
    this.voiceChat = voiceChat;
    this.voiceConnector = voiceConnector;
    this.translationKey("voicechat.commands.mute");
  }

  @Override
  public boolean execute(String prefix, String[] args) {
    if (!this.voiceConnector.isConnected() || !this.voiceConnector.isAuthenticated()) {
      this.displayTranslatable("notConnected", NamedTextColor.RED);
      return true;
    }
    // The staff flag picks the argument rules: users pass exactly one name, while staff pass one
    // name or a name, duration and reason.
    if (this.voiceConnector.isStaff()) {
      executeAdmin(args);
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

    User.loadAndBeautify(
        args[0],
        user -> {
          if (!user.isPresent()) {
            this.displayTranslatable("notFound", NamedTextColor.RED, args[0]);
            return;
          }

          User value = user.get();
          // The activity gets the loaded user's name and UUID rather than the raw argument. It
          // opens from a render-thread task with a 1 ms delay instead of directly in the lookup
          // callback.
          Task.builder(() -> super.openActivity(new VoiceChatUserActivity(this.voiceChat,
              value.getUserName(), value.getUniqueId()))).delay(1L, TimeUnit.MILLISECONDS)
              .build().executeOnRenderThread();
        });
  }

  private void executeAdmin(String[] args) {
    // Two arguments are refused because a timed mute needs a reason, while a single name opens the
    // mute UI instead.
    if (args.length == 0 || args.length == 2) {
      super.displaySyntax("admin");
      return;
    } else if (args.length == 1) {
      this.mutePlayer(args[0]);
      return;
    }

    String username = args[0];
    long duration = net.draravo.api.util.TimeUnit.parseToLong(args[1]);
    // A duration that does not parse to a positive value is refused before any player lookup
    // starts.
    if (duration <= 0) {
      this.displayTranslatable("admin.invalidDuration", NamedTextColor.RED, args[0], args[1]);
      return;
    }

    // Every argument after the duration forms the reason: for vm Steve 1d loud music,
    // reasonElements holds loud and music, and reason becomes "loud music".
    String[] reasonElements = new String[args.length - 2];
    CollectionHelper.copyOfRange(args, reasonElements, 2, args.length);
    String reason = String.join(" ", reasonElements);
    this.mutePlayer(username, duration, reason);
  }

  private void mutePlayer(String username) {
    this.mutePlayer(username, 0, null);
  }

  private void mutePlayer(String username, long duration, String reason) {
    User.loadAndBeautify(
        username,
        user -> {
          if (!user.isPresent()) {
            this.displayTranslatable("notFound", NamedTextColor.RED, username);
            return;
          }
          User player = user.get();
          this.mutePlayer(player.getUserName(), player.getUniqueId(), duration, reason);
        });
  }

  private void mutePlayer(String username, UUID uuid, long duration, String reason) {
    // A null reason, which only the one-name path passes, sends no mute. It requests a meta update
    // for the UUID and opens the user activity, ignoring the duration.
    if (reason == null) {
      // opens an UI that let's the user mute the player
      ReferenceStorage referenceStorage = this.voiceChat.referenceStorage();
      referenceStorage.voiceConnector().transmitter().requestMetaUpdate(uuid);

      Task.builder(() -> super.openActivity(new VoiceChatUserActivity(this.voiceChat, username, uuid))).delay(1L, TimeUnit.MILLISECONDS)
          .build().executeOnRenderThread();
      return;
    }

    // The transmitter's return value replaces the requested duration, so the confirmation shows
    // the duration it reports.
    duration = this.voiceConnector.transmitter().mutePlayer(uuid, reason, duration);
    this.displayTranslatable("admin.muted", NamedTextColor.RED, username,
        net.draravo.api.util.TimeUnit.parseToString(duration), reason);
  }
}

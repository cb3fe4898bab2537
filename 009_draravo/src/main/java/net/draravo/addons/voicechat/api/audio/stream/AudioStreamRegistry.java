/*
 * Registry of AudioStreams keyed by UUID. Encoded data arrives through submit with a source id and
 * a sequence number. Streams are created for a voice user, or for proximity when a Player is
 * given. They are looked up, ticked, and shut down one at a time or all together. State lookups
 * take a flag for voice channel context.
 */
package net.draravo.addons.voicechat.api.audio.stream;

import java.util.Map;
import java.util.UUID;

import net.draravo.addons.voicechat.api.audio.stream.user.AudioStream;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.reference.annotation.Referenceable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Referenceable
public interface AudioStreamRegistry {

  void submit(UUID sourceId, byte[] data, long sequenceNumber);

  void shutdownStream(UUID streamId);

  @NotNull AudioStreamState getState(@NotNull UUID userId, boolean voiceChannelContext);

  /**
   * The local user's state, as getState gives it for the session id.
   */
  @NotNull AudioStreamState getClientState(boolean voiceChannelContext);

  boolean hasStream(@NotNull UUID userId);

  @Nullable AudioStream getStream(UUID userId);

  @Nullable AudioStream getClientStream();

  @NotNull
  AudioStream createProximityStream(@NotNull Player player, @NotNull VoiceUser voiceUser);

  @NotNull AudioStream createStream(@NotNull VoiceUser voiceUser);

  Map<UUID, AudioStream> getStreams();

  void tick();

  void shutdownAllStreams();
}

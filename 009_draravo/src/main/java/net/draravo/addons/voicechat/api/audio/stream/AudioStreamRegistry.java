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

  /**
   * Encoded audio for the stream of sourceId, tagged with its sequence number.
   */
  void submit(UUID sourceId, byte[] data, long sequenceNumber);

  void shutdownStream(UUID streamId);

  @NotNull AudioStreamState getState(@NotNull UUID userId, boolean output);

  /**
   * The flag chooses whether network status is taken into account for the local state.
   */
  @NotNull AudioStreamState getClientState(boolean ignoringNetworkState);

  boolean hasStream(@NotNull UUID userId);

  @Nullable AudioStream getStream(UUID userId);

  @Nullable AudioStream getClientStream();

  /**
   * Proximity streams are tied to a player, unlike streams from createStream.
   */
  @NotNull
  AudioStream createProximityStream(@NotNull Player player, @NotNull VoiceUser voiceUser);

  @NotNull AudioStream createStream(@NotNull VoiceUser voiceUser);

  Map<UUID, AudioStream> getStreams();

  void tick();

  void shutdownAllStreams();
}

/*
 * Registry of audio streams keyed by player UUID, with lookups by player or id, a client stream
 * that may be null, a per-tick hook, and shutdown and clear operations.
 */
package net.draravo.addons.voicechat.api.stream;

import java.util.Map;
import java.util.UUID;

import net.draravo.addons.voicechat.api.stream.user.AudioStream;
import net.draravo.api.client.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AudioStreamRegistry {

  /**
   * This overload only forwards the player's unique id, so implementors need to handle just the
   * UUID variant.
   */
  default void shutdownStream(@NotNull Player player) {
    this.shutdownStream(player.getUniqueId());
  }

  void shutdownStream(UUID uniqueId);

  VoiceState getVoiceState(@NotNull UUID uniqueId);

  boolean hasStream(@NotNull UUID uniqueId);

  AudioStream getStream(@NotNull Player player);

  @Nullable AudioStream getClientStream();

  Map<UUID, AudioStream> getStreams();

  void tick();

  void clear();

}

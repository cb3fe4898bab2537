/*
 * Audio stream tied to a player. Position, unique id and display name all default to reading that
 * player, so implementors supply only player(). The mixer uses position() for distance and
 * panning.
 */
package net.draravo.addons.voicechat.api.stream.user;

import java.util.UUID;

import net.draravo.api.client.entity.player.Player;
import net.draravo.api.util.math.vector.FloatVector3;

import org.jetbrains.annotations.NotNull;

public interface PlayerAudioStream extends AudioStream {

  @NotNull Player player();

  default @NotNull FloatVector3 position() {
    return this.player().position();
  }

  default @NotNull UUID getUniqueId() {
    return this.player().getUniqueId();
  }

  default @NotNull String getDisplayName() {
    return this.player().getName();
  }
}

/*
 * UserAudioStream tied to a Player, whose position and display name come from that player by
 * default.
 */
package net.draravo.addons.voicechat.api.audio.stream.user.player;

import net.draravo.addons.voicechat.api.audio.stream.user.UserAudioStream;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.util.math.vector.FloatVector3;

import org.jetbrains.annotations.NotNull;

public interface PlayerAudioStream extends UserAudioStream {

  @NotNull Player player();

  /**
   * Delegates to player() on each call, so only player() must be implemented.
   */
  default @NotNull FloatVector3 position() {
    return this.player().position();
  }

  @Override
  default @NotNull String getDisplayName() {
    return this.player().getName();
  }
}

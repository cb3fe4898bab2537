/*
 * Stream tied to a player visible in the world. It swaps in the ambient post-processor, which
 * depends on that player's position, and uses a longer talk timeout. It also allows shutdown once
 * the player is dead and takes the display name directly from the player.
 */
package net.draravo.addons.voicechat.core.audio.stream.user.player;

import net.draravo.addons.voicechat.api.audio.opus.OpusFactory;
import net.draravo.addons.voicechat.api.audio.stream.user.player.PlayerAudioStream;
import net.draravo.addons.voicechat.api.audio.stream.user.player.effect.AudioPostProcessor;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.core.audio.stream.user.DefaultUserAudioStream;
import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.AmbientAudioPostProcessor;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.util.time.TimeUtil;

import org.jetbrains.annotations.NotNull;

public class DefaultPlayerAudioStream extends DefaultUserAudioStream implements PlayerAudioStream {

  /**
   * Talk timeout of 500 ms, replacing the base class's 100 ms for isTalking.
   */
  private static final long CLIENT_TALK_TIMEOUT = 500;

  @NotNull
  private final Player player;

  public DefaultPlayerAudioStream(
      @NotNull Player player,
      @NotNull VoiceUser user,
      @NotNull OpusFactory opus
  ) {
    super(user, opus);

    this.player = player;
  }

  @Override
  protected AudioPostProcessor createAudioPostProcessor() {
    // Runs during initialize(), when the player field is already set, so the processor can track
    // the player's position.
    return new AmbientAudioPostProcessor(this.player, this.voiceUser);
  }

  @Override
  public boolean canShutdown() {
    // A dead player allows shutdown regardless of the heartbeat or the post-processor state.
    return super.canShutdown() || this.player.isDead();
  }

  @Override
  public boolean isTalking() {
    return this.timeLastHeartbeat + CLIENT_TALK_TIMEOUT > TimeUtil.getCurrentTimeMillis();
  }

  @Override
  @NotNull
  public Player player() {
    return this.player;
  }

  @Override
  @NotNull
  public String getDisplayName() {
    return this.player.getName();
  }
}

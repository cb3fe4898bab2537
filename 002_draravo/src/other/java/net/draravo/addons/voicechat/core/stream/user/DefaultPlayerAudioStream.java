/*
 * Audio stream bound to one remote Player: it reports OUTPUT_DISABLED when that player's
 * configured volume is zero, and counts as finished once the player is dead.
 */
package net.draravo.addons.voicechat.core.stream.user;

import java.util.UUID;

import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.api.stream.VoiceState;
import net.draravo.addons.voicechat.api.stream.user.PlayerAudioStream;
import net.draravo.api.client.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public class DefaultPlayerAudioStream extends AbstractAudioStream implements
    PlayerAudioStream {

  private final VoiceChatConfiguration config;
  private final Player player;

  public DefaultPlayerAudioStream(VoiceChatConfiguration config, @NotNull Player player) {
    this.config = config;
    this.player = player;
  }

  @Override
  public VoiceState talkState() {
    UUID uniqueId = this.getUniqueId();

    float playerVolume = this.config.getVolumeOf(uniqueId);
    // Only an exact 0 disables output; data may still arrive and be buffered meanwhile.
    if (playerVolume == 0) {
      return VoiceState.OUTPUT_DISABLED;
    }

    return super.talkState();
  }

  @Override
  public boolean isFinished() {
    // A dead player makes the stream finished immediately, so the registry's tick shuts it down
    // without waiting for the timeout.
    return super.isFinished() || this.player.isDead();
  }

  @Override
  public @NotNull Player player() {
    return this.player;
  }
}

/*
 * Audio stream for a voice user identified by UUID. It adds user-specific post-processing and a
 * display name taken from the player with that UUID in the client world.
 */
package net.draravo.addons.voicechat.core.audio.stream.user;

import java.util.UUID;

import net.draravo.addons.voicechat.api.audio.opus.OpusFactory;
import net.draravo.addons.voicechat.api.audio.stream.user.UserAudioStream;
import net.draravo.addons.voicechat.api.audio.stream.user.player.effect.AudioPostProcessor;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.UserAudioPostProcessor;
import net.draravo.api.Laby;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.client.world.ClientWorld;

import org.jetbrains.annotations.NotNull;

public class DefaultUserAudioStream extends AbstractAudioStream implements UserAudioStream {

  protected final VoiceUser voiceUser;

  public DefaultUserAudioStream(@NotNull VoiceUser user, @NotNull OpusFactory opus) {
    super(user.getUniqueId(), opus);

    this.voiceUser = user;
  }

  @Override
  protected AudioPostProcessor createAudioPostProcessor() {
    // Called from initialize(), after voiceUser has been assigned, so the user is available here.
    return new UserAudioPostProcessor(this.voiceUser);
  }

  @Override
  @NotNull
  public VoiceUser voiceUser() {
    return this.voiceUser;
  }

  @Override
  @NotNull
  public String getDisplayName() {
    // Looks up the player by the stream id, which super() took from the user's unique id.
    ClientWorld world = Laby.labyAPI().minecraft().clientWorld();
    Player player = world.getPlayer(this.id).orElse(null);
    if (player == null) {
      // Falls back to the UUID text when no player with that id is loaded in the world.
      return this.voiceUser.getUniqueId().toString();
    }

    return player.getName();
  }

  @Override
  @NotNull
  public UUID getUserId() {
    return this.id;
  }
}

package net.draravo.addons.voicechat.core.channel.channel.user;

import java.util.UUID;

import net.draravo.addons.voicechat.api.audio.stream.AudioStreamState;
import net.draravo.addons.voicechat.api.channel.ChannelUser;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.voice.protocol.util.properties.UserProperties;

/**
 * A user shown in a voice channel: the server's id and properties; the audio state comes from the
 * stream registry, and the user is the client when the id is the session's.
 */
public class DefaultChannelUser implements ChannelUser {

  private final UUID id;
  private final UserProperties properties;

  public DefaultChannelUser(UUID id, UserProperties properties) {
    this.id = id;
    this.properties = properties;
  }

  @Override
  public UUID getId() {
    return this.id;
  }

  @Override
  public UserProperties properties() {
    return this.properties;
  }

  @Override
  public AudioStreamState getAudioStreamState(boolean voiceChannelContext) {
    return VoiceChatAddon.INSTANCE.referenceStorage().audioStreamRegistry()
        .getState(this.id, voiceChannelContext);
  }

  @Override
  public boolean isClient() {
    return this.id.equals(VoiceChatAddon.getSessionId());
  }
}

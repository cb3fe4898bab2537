/*
 * Shows an icon tag above players who take part in voice chat, with the icon picked from their
 * current audio stream state. The singleton decides visibility from the voice chat settings and
 * both registries, and getIcon reads the stream state anew on each call.
 */
package net.draravo.addons.voicechat.core.ui.tag;

import java.util.UUID;

import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamState;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.client.entity.player.tag.tags.IconTag;
import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.reference.annotation.Referenceable;

/**
 * Represents an {@link IconTag} showing the voice state of a user.
 */
@Singleton
@Referenceable
public class VoiceTag extends IconTag {

  private final AudioStreamRegistry audioStreamRegistry;
  private final VoiceUserRegistry voiceUserRegistry;
  private final VoiceChat voiceChat;
  private final ChannelController channelController;

  /**
   * Constructs a new {@link VoiceTag}.
   *
   * @param voiceChat           The voice chat object.
   * @param audioStreamRegistry The audio stream registry for voice chat interactions.
   * @param voiceUserRegistry   The registry of voice users.
   */
  public VoiceTag(VoiceChat voiceChat,
      AudioStreamRegistry audioStreamRegistry,
      VoiceUserRegistry voiceUserRegistry
  ) {
    super(10.0f);

    this.audioStreamRegistry = audioStreamRegistry;
    this.voiceUserRegistry = voiceUserRegistry;
    this.voiceChat = voiceChat;
    this.channelController = voiceChat.referenceStorage().channelController();
  }

  @Override
  public boolean isVisible() {
    if (!(this.entity instanceof Player)
        || !this.voiceChat.configuration().enabled().get()) {
      return false;
    }

    // Hidden for every player while the local microphone test runs.
    if (this.voiceChat.isTestingMicrophone()) {
      return false;
    }

    UUID uniqueId = this.entity.getUniqueId();

    // A player counts if the user registry marks them as communicating or the stream registry
    // holds a stream for their id, so either one is enough.
    return this.voiceUserRegistry.isCommunicating(uniqueId)
        || this.audioStreamRegistry.hasStream(uniqueId);
  }

  /**
   * Looks up the state by the entity's id on every call, so the icon follows state changes without
   * anything being cached here.
   */
  private AudioStreamState getState() {
    return this.audioStreamRegistry.getState(this.entity.getUniqueId(), false);
  }

  @Override
  public Icon getIcon() {
    return this.getState().getIcon();
  }
}

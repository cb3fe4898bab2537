/*
 * Draws a voice state icon, tinted with the state's color, beside players who have a voice user
 * entry or an audio stream, while voice chat is enabled. Both the icon and the color come from
 * getState. getState reads the voice state from the stream registry and reports a talking stream
 * that is marked hidden in the UI as not talking.
 */
package net.draravo.addons.voicechat.core.client.ui.tag;

import java.util.UUID;

import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.stream.VoiceState;
import net.draravo.addons.voicechat.api.stream.user.AudioStream;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.client.entity.player.tag.tags.IconTag;
import net.draravo.api.client.gui.icon.Icon;

@Singleton
public class VoiceTag extends IconTag {

  private final AudioStreamRegistry audioStreamRegistry;
  private final VoiceUserRegistry voiceUserRegistry;
  private final VoiceChat voiceChat;

  public VoiceTag(
      VoiceChat voiceChat,
      AudioStreamRegistry audioStreamRegistry,
      VoiceUserRegistry voiceUserRegistry) {
    super(8.0F);

    this.audioStreamRegistry = audioStreamRegistry;
    this.voiceUserRegistry = voiceUserRegistry;
    this.voiceChat = voiceChat;
  }

  @Override
  public boolean isVisible() {
    if (!this.voiceChat.configuration().enabled().get()) {
      return false;
    }

    return this.entity instanceof Player && (
        this.voiceUserRegistry.has(this.entity.getUniqueId())
            || this.audioStreamRegistry.hasStream(this.entity.getUniqueId())
    );
  }

  private VoiceState getState() {
    UUID uniqueId = this.entity.getUniqueId();
    VoiceState state = this.audioStreamRegistry.getVoiceState(uniqueId);
    // hasStream is checked before the map lookup so the stream fetched below is present. A talking
    // user without a stream keeps TALKING.
    if (state == VoiceState.TALKING && this.audioStreamRegistry.hasStream(uniqueId)) {
      AudioStream stream = this.audioStreamRegistry.getStreams().get(uniqueId);
      if (stream.isHiddenInUI()) {
        return VoiceState.NOT_TALKING;
      }
    }

    return state;
  }

  @Override
  public Icon getIcon() {
    // getIcon and getColor each call getState separately, so both see the hidden-stream override.
    return this.getState().getIcon();
  }

  @Override
  public int getColor() {
    return this.getState().getColor().getRGB();
  }
}

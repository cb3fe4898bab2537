package net.draravo.addons.voicechat.api.event.stream;

import net.draravo.addons.voicechat.api.audio.stream.user.AudioStream;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.event.VoiceUserEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Fired, when an audio stream is closed.
 */
public class AudioStreamShutdownEvent extends VoiceUserEvent {

  private final AudioStream audioStream;

  public AudioStreamShutdownEvent(@NotNull VoiceUser voiceUser, @NotNull AudioStream audioStream) {
    super(voiceUser);
    this.audioStream = audioStream;
  }

  /**
   * Returns the underlying audio stream
   *
   * @return the audio stream
   */
  public @NotNull AudioStream audioStream() {
    return this.audioStream;
  }

}

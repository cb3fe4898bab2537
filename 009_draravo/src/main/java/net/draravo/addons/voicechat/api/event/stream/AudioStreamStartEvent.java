package net.draravo.addons.voicechat.api.event.stream;

import net.draravo.addons.voicechat.api.audio.stream.user.AudioStream;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.event.VoiceUserEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Fired, when a new audio stream is started.
 */
public class AudioStreamStartEvent extends VoiceUserEvent {

  private final AudioStream audioStream;

  /**
   * The user and the newly started stream are stored as passed without checks; audioStream()
   * returns that same reference.
   */
  public AudioStreamStartEvent(@NotNull VoiceUser voiceUser, @NotNull AudioStream audioStream) {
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

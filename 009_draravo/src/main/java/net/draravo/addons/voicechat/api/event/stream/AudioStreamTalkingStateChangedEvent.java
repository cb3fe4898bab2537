package net.draravo.addons.voicechat.api.event.stream;

import net.draravo.addons.voicechat.api.audio.stream.user.AudioStream;
import net.draravo.api.event.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Fired, when a audio stream sent a talking status update.
 */
public class AudioStreamTalkingStateChangedEvent implements Event {

  /**
   * Unlike the start and shutdown events, this is not a VoiceUserEvent: only the stream is
   * carried, and no VoiceUser is attached.
   */
  private final AudioStream audioStream;
  /**
   * This is the talking state reported by the stream, fixed when the event is created.
   */
  private final boolean talking;

  public AudioStreamTalkingStateChangedEvent(@NotNull AudioStream audioStream, boolean talking) {
    this.audioStream = audioStream;
    this.talking = talking;
  }

  /**
   * Returns the underlying audio stream
   *
   * @return the audio stream
   */
  public @NotNull AudioStream audioStream() {
    return this.audioStream;
  }


  public boolean isTalking() {
    return this.talking;
  }

}

/*
 * Event that pairs a voice user with a newly started audio stream; the user goes to the
 * VoiceUserEvent base and the stream is returned by audioStream().
 */
package net.draravo.addons.voicechat.api.event.stream;

import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.event.VoiceUserEvent;
import net.draravo.addons.voicechat.api.stream.user.AudioStream;

import org.jetbrains.annotations.NotNull;

public class AudioStreamStartEvent extends VoiceUserEvent {

  private final AudioStream audioStream;

  public AudioStreamStartEvent(@NotNull VoiceUser voiceUser, @NotNull AudioStream audioStream) {
    super(voiceUser);

    this.audioStream = audioStream;
  }

  @NotNull
  public AudioStream audioStream() {
    return this.audioStream;
  }
}

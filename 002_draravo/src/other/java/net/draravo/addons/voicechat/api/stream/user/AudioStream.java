/*
 * Contract for one speaker's audio stream. Incoming data is added with a sequence number and
 * queued as AudioData. The output mixer then drains it into byte buffers and treats a drained
 * length of zero as nothing to play.
 */
package net.draravo.addons.voicechat.api.stream.user;

import java.util.Queue;

import net.draravo.addons.voicechat.api.audio.AudioData;
import net.draravo.addons.voicechat.api.audio.visual.VisualBuffer;
import net.draravo.addons.voicechat.api.stream.VoiceState;

public interface AudioStream {

  int drain(byte[] voiceBuffer);

  boolean isFinished();

  Queue<AudioData> getAudioDataQueue();

  void doRun();

  void clear();

  VoiceState talkState();

  VisualBuffer visualBuffer();

  void addAudioData(byte[] data, long sequenceNumber);

  void setHiddenInUI(boolean visibility);

  boolean isHiddenInUI();
}

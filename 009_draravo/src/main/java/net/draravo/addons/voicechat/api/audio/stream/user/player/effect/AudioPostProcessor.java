/*
 * Effect stage over sample ranges that can add a stereo overlay and be ticked and closed; NONE is
 * one shared instance that does nothing.
 */
package net.draravo.addons.voicechat.api.audio.stream.user.player.effect;

public interface AudioPostProcessor {

  AudioPostProcessor NONE = new EmptyAudioPostProcessor();

  void process(short[] samples, int offset, int length);

  void readStereoOverlay(short[] stereoSourceFillBuffer, int offset, int samplesToCopy);

  boolean canClose();

  boolean hasStereo();

  default void tick() {

  }

  void close();

  @Deprecated
  enum SampleType {
    IN, LEFT_OUT, RIGHT_OUT
  }
}

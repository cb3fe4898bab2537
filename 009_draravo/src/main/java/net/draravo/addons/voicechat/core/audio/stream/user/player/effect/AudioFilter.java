/*
 * Contract for one stage run by FilterAudioPostProcessor: a pre and post pass over a sample range,
 * an optional stereo overlay, and checks for activity and whether the filter can close.
 */
package net.draravo.addons.voicechat.core.audio.stream.user.player.effect;

public interface AudioFilter {

  void preProcess(short[] out, int offset, int length);

  void postProcess(short[] out, int offset, int length);

  void readStereoOverlay(short[] out, int offset, int length);

  boolean hasStereo();

  boolean canClose();

  void reset();

  void close();

  boolean isActive();
}

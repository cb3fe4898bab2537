/*
 * Adds random hiss to the stereo output, and keeps the stream open until the latest input has been
 * mixed with noise.
 */
package net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter;

import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.AbstractAudioFilter;

public class NoiseAudioFilter extends AbstractAudioFilter {

  private boolean active;
  private float noiseLevel;

  private boolean hasNewData;

  @Override
  public void preProcess(short[] samples, int offset, int length) {
    // New input is only flagged here; the noise itself is added on the output side.
    super.preProcess(samples, offset, length);

    this.hasNewData = true;
  }

  @Override
  public void readStereoOverlay(short[] out, int offset, int length) {
    super.readStereoOverlay(out, offset, length);

    // The output is interleaved stereo, so length / 2 frames are handled and each frame's left and
    // right samples get the same noise value.
    for(int i = 0; i < length / 2; i++) {
      // The noise is uniform between -noiseLevel and +noiseLevel, for example within ±10 at level
      // 10.
      double noise = (Math.random() * 2 - 1) * this.noiseLevel;
      int index = offset + i * 2;
      // The sum is clamped so that loud samples saturate instead of wrapping.
      out[index] = (short) Math.max(Math.min(out[index] + noise, Short.MAX_VALUE), Short.MIN_VALUE);
      out[index + 1] = (short) Math.max(Math.min(out[index + 1] + noise, Short.MAX_VALUE), Short.MIN_VALUE);
    }

    this.hasNewData = false;
  }

  @Override
  public boolean canClose() {
    // Closing is refused while input has arrived that no overlay read has consumed yet.
    return !this.hasNewData;
  }

  @Override
  public boolean hasStereo() {
    return true;
  }

  @Override
  public void reset() {
  }

  @Override
  public boolean isActive() {
    // A level of 0 counts as inactive, which is how the beep mutes the noise.
    return this.active && this.noiseLevel > 0;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setNoiseLevel(float noiseLevel) {
    this.noiseLevel = noiseLevel;
  }
}

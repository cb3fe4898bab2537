/*
 * Applies a static compression curve, scaling down the part of each sample's level that lies above
 * a threshold.
 */
package net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter;

import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.AbstractAudioFilter;

public class CompressionAudioFilter extends AbstractAudioFilter {

  private boolean active;
  private float threshold;
  private double ratio;

  @Override
  public void preProcess(short[] samples, int offset, int length) {
    for (int i = 0; i < samples.length; i++) {
      // Normalises the 16-bit sample to roughly -1..1, so that the threshold is a fraction of full
      // scale.
      double sample = samples[i] / 32768.0F;
      if (Math.abs(sample) > this.threshold) {
        // Only the excess over the threshold is divided by the ratio: with threshold 0.5 and ratio
        // 4, a sample of 0.9 becomes 0.5 + 0.4 / 4 = 0.6, keeping its sign.
        sample = Math.signum(sample) * (this.threshold + (Math.abs(sample) - this.threshold) / this.ratio);
      }

      samples[i] = (short) (sample * 32768.0);
    }
  }

  @Override
  public boolean canClose() {
    return true;
  }

  @Override
  public void reset() {
  }

  @Override
  public boolean isActive() {
    // Requiring a positive ratio also keeps a zero divisor out of the curve.
    return this.active && this.threshold > 0 && this.ratio > 0;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setThreshold(float threshold) {
    this.threshold = threshold;
  }

  public void setRatio(double ratio) {
    this.ratio = ratio;
  }
}

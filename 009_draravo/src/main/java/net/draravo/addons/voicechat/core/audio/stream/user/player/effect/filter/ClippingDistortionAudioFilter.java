/*
 * Hard-clips samples to a symmetric ceiling, which gives the harsh distortion of an overdriven
 * radio.
 */
package net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter;

import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.AbstractAudioFilter;

public class ClippingDistortionAudioFilter extends AbstractAudioFilter {

  private boolean active;
  private short threshold;

  @Override
  public void preProcess(short[] samples, int offset, int length) {
    if(!this.active) {
      return;
    }

    for (int i = 0; i < samples.length; i++) {
      if (samples[i] > this.threshold) {
        samples[i] = this.threshold;
      } else if (samples[i] < -this.threshold) {
        // The cast is needed because unary minus widens the short to int; with threshold 100, a
        // sample of -150 becomes -100 and 150 becomes 100.
        samples[i] = (short) -this.threshold;
      }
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
    // A threshold of zero or below counts as inactive even when the filter is switched on.
    return this.active && this.threshold > 0;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setThreshold(short threshold) {
    this.threshold = threshold;
  }
}

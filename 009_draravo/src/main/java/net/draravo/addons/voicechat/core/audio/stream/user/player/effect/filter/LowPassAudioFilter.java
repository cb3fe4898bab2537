/*
 * One-pole low-pass that smooths samples toward a running value and blends the result in by a fade
 * derived from the amount and by the opacity.
 */
package net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter;

import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.OpacityAudioFilter;
import net.draravo.api.util.math.MathHelper;

public class LowPassAudioFilter extends OpacityAudioFilter {

  private double amount;

  private boolean initialized = false;
  private short smoothedSample;

  @Override
  public void preProcess(short[] samples, int offset, int length) {
    if (!this.initialized) {
      this.smoothedSample = 0;
      this.initialized = true;
    }

    // The fade is amount - 1 clamped to 0..1: an amount of 1 gives no effect, 1.5 gives half, and
    // 2 or more gives full.
    double fade = MathHelper.clamp(this.amount - 1, 0, 1);
    double opacity = fade * this.getOpacity();
    for (int i = offset; i < length; i++) {
      short sample = samples[i];
      double diff = sample - this.smoothedSample;
      // The smoothed value moves by 1/amount of the gap each sample, with a divisor of at least 2:
      // with amount 4 it closes a quarter of the gap.
      this.smoothedSample += (short) (diff / Math.max(this.amount, 2.0));
      samples[i] = (short) (sample * (1 - opacity) + this.smoothedSample * opacity);
    }
  }

  @Override
  public boolean isActive() {
    // An amount of 0 or below makes the filter inactive whatever the opacity.
    return super.isActive() && this.amount > 0;
  }

  @Override
  public boolean canClose() {
    return true;
  }

  @Override
  public void reset() {
    this.initialized = false;
    this.smoothedSample = 0;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }
}

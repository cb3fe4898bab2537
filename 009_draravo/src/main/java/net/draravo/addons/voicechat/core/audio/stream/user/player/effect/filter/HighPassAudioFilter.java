/*
 * Tripled-gain high-pass made from a first difference, blended with the amplified signal by
 * opacity.
 */
package net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter;

import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.OpacityAudioFilter;
import net.draravo.api.util.math.MathHelper;

public class HighPassAudioFilter extends OpacityAudioFilter {

  private boolean initialized = false;
  private short lastSample;

  @Override
  public void preProcess(short[] samples, int offset, int length) {
    if (!this.initialized) {
      this.lastSample = 0;
      this.initialized = true;
    }

    double opacity = this.getOpacity();
    for (int i = offset; i < length; i++) {
      // The sample is tripled and clamped to the 16-bit range before filtering.
      short sample = (short) MathHelper.clamp(samples[i] * 3, Short.MIN_VALUE, Short.MAX_VALUE);
      // The difference to the previous sample keeps fast changes and removes slow ones, which is
      // what makes this a high-pass.
      short diffSample = (short) MathHelper.clamp(sample - this.lastSample, Short.MIN_VALUE, Short.MAX_VALUE);
      // Opacity 1 outputs the pure difference, and opacity 0 outputs the amplified sample.
      samples[i] = (short) (sample * (1 - opacity) + diffSample * opacity);
      // The stored previous sample carries across blocks until reset clears it.
      this.lastSample = sample;
    }
  }

  @Override
  public boolean canClose() {
    return true;
  }

  @Override
  public void reset() {
    this.initialized = false;
    this.lastSample = 0;
  }
}

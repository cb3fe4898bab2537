/*
 * Turns each block down toward a target level given by the output volume, smoothing the change
 * with a running average.
 */
package net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter;

import net.draravo.addons.voicechat.api.audio.util.Sample;
import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.AbstractAudioFilter;
import net.draravo.api.util.math.MathHelper;

public class CompressorAudioFilter extends AbstractAudioFilter {

  private boolean active;
  private double gain;

  private double avg = 0;
  private double count = 0;

  @Override
  public void postProcess(short[] samples, int offset, int length) {
    super.postProcess(samples, offset, length);

    // The block's loudness plus 30 dB, clamped to -127..32, is turned into a linear gain; the
    // modifier is the target gain over that gain, clamped to 0..1, so the filter can only
    // attenuate.
    double decibel = Sample.getDecibel(samples, offset, length);
    double gain = Sample.decibelToGain(MathHelper.clamp(decibel + 30, -127, 32));
    double modifier = MathHelper.clamp(this.gain / gain, 0, 1);

    for (int i = offset; i < length; i++) {
      double sample = samples[i];
      // The modifiers seen so far are averaged, and count + 1 biases the result low: on the first
      // sample after reset the average is half the modifier.
      this.avg += modifier;
      this.count++;
      double avgModifier = this.avg / (this.count + 1);
      samples[i] = (short) (sample * avgModifier);
      // When no attenuation is needed, the history decays by 0.998 per sample, so old quiet-down
      // values fade and the average recovers toward 1.
      if (modifier == 1.0) {
        this.avg *= 0.998;
        this.count *= 0.998;
      }
    }
  }

  @Override
  public void reset() {
    // Clearing the history makes the next block start from a fresh average.
    this.avg = 0;
    this.count = 0;
  }

  @Override
  public boolean canClose() {
    return true;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  @Override
  public boolean isActive() {
    return this.active;
  }

  public void setGain(double gain) {
    this.gain = gain;
  }
}

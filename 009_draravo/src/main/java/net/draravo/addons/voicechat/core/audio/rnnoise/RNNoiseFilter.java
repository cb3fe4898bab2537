package net.draravo.addons.voicechat.core.audio.rnnoise;

import net.draravo.addons.voicechat.api.audio.noise.NoiseFilter;

/**
 * A {@link NoiseFilter} that uses the RNNoise library to reduce noise in audio data.
 *
 * @see NoiseFilter
 * @see RNNoiseFactory
 */
public class RNNoiseFilter implements NoiseFilter {

  /**
   * This is the handle of the native RNNoise instance, and 0 marks the filter as closed.
   */
  private long pointer;

  public RNNoiseFilter() {
    // The native library must already be loaded, which RNNoiseFactory.create checks before
    // constructing a filter.
    this.pointer = RNNoiseFilter.create0();
  }

  /**
   * Applies the noise filter to the given samples.
   *
   * @param samples the samples to apply the noise filter to
   */
  @Override
  public void apply(short[] samples) {
    synchronized (this) {
      short[] processed = this.process0(samples);
      // The result is written back into the caller's array. Exactly samples.length values are
      // copied, so arraycopy throws if the processed array is shorter.
      System.arraycopy(processed, 0, samples, 0, samples.length);
    }
  }

  @Override
  public void close() {
    synchronized (this) {
      this.destroy0();
      this.pointer = 0;
    }
  }

  /**
   * Returns whether the noise filter is closed.
   */
  @Override
  public boolean isClosed() {
    synchronized (this) {
      return this.pointer == 0;
    }
  }

  /**
   * Creates a new RNNoise instance.
   *
   * @return a pointer to the created RNNoise instance
   */
  protected static native long create0();

  /**
   * Processes the given samples with the RNNoise library.
   *
   * @param pcm the samples to process
   * @return the processed samples
   */
  protected native short[] process0(short[] pcm);

  /**
   * Destroys this RNNoise instance.
   */
  protected native long destroy0();
}

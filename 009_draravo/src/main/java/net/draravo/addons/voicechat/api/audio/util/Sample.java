/*
 * Converts between signed 16-bit samples, decibel levels clamped to [-127, 0], percentages, slider
 * positions and linear gain. isDecibelAbove splits the samples into 100-sample windows and
 * measures each with getDecibel.
 */
package net.draravo.addons.voicechat.api.audio.util;

public final class Sample {

  public static final float MAX_SAMPLE = Short.MAX_VALUE + 1;

  /**
   * Stops at the first window that reaches the threshold; 250 samples give windows [0,100),
   * [100,200) and [200,250). An empty array returns false.
   */
  public static boolean isDecibelAbove(short[] samples, double decibel) {
    for (int i = 0; i < samples.length; i += 100) {
      if (getDecibel(samples, i, Math.min(i + 100, samples.length)) >= decibel) {
        return true;
      }
    }
    return false;
  }

  /**
   * The length argument is used as an exclusive end index: the sum covers offset to length - 1 and
   * is divided by length - offset. Full-scale samples give an RMS of 1, which is 0 dB; an RMS of
   * 0.1 is -20 dB.
   */
  public static double getDecibel(short[] samples, int offset, int length) {
    if (length <= 0) {
      return -127;
    }

    double rms = 0;

    for (int i = offset; i < length; i++) {
      double sample = samples[i] / (double) Short.MAX_VALUE;
      rms += (sample * sample);
    }

    rms = Math.sqrt(rms / (length - offset));

    if (rms <= 0.0) {
      return -127;
    }

    return Math.min(Math.max(20 * Math.log10(rms), -127), 0);
  }

  public static double decibelToPercentage(double decibel) {
    return (decibel + 127) / 127;
  }

  public static double percentageToDecibel(double percentage) {
    return (percentage * 127) - 127;
  }

  /**
   * Slider 0 means silence (-127 dB). Other values map linearly: 1 gives 0 dB and 0.5 gives -15
   * dB.
   */
  public static double sliderToDecibel(double value) {
    if (value == 0.0) {
      return -127;
    }

    return (value - 1) * 30;
  }

  public static double decibelToSlider(double decibel) {
    if (decibel <= -30) {
      return 0;
    }

    return (decibel / 30) + 1;
  }

  public static double gainToDecibel(double gain) {
    if (gain < 0.0) {
      throw new IllegalArgumentException("Gain must be greater than 0");
    }

    return 20 * Math.log10(gain);
  }

  public static double decibelToGain(double decibel) {
    if (decibel < -127) {
      decibel = -127;
    }

    if (decibel > 32) {
      decibel = 32;
    }

    // Clamped to [-127, 32] dB first. For example, 6 dB gives 10^0.3 ≈ 2.0 and -20 dB gives 10^-1
    // = 0.1.
    return Math.pow(10, decibel / 20);
  }

  /**
   * Runs over samples1.length, so samples2 must be at least as long.
   */
  public static void swap(short[] samples1, short[] samples2) {
    for (int i = 0; i < samples1.length; i++) {
      short temp = samples2[i];
      samples2[i] = samples1[i];
      samples1[i] = temp;
    }
  }
}

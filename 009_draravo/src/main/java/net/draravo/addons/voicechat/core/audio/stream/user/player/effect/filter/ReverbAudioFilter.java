/*
 * Produces echoes by keeping recent mono input in a ring buffer and adding delayed, decaying
 * copies into the stereo output. preProcess writes incoming samples at index, and
 * readStereoOverlay reads back at multiples of interval behind the current position. When a read
 * comes with no new input, zeros are written so time keeps moving and the echoes die away.
 * zeroLength counts that silence, and canClose waits until a whole buffer of it has passed.
 */
package net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter;

import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.OpacityAudioFilter;

public class ReverbAudioFilter extends OpacityAudioFilter {

  private int loops;
  private int interval;

  private short[] buffer;
  private int index;

  private int zeroLength;
  private boolean hasNewData = false;

  @Override
  public void preProcess(short[] samples, int offset, int length) {
    super.preProcess(samples, offset, length);

    if(this.buffer == null) {
      // The buffer is sized once from loops and interval on first use; later setter calls do not
      // resize it until reset drops it.
      this.buffer = new short[this.interval * this.loops];
    }

    this.hasNewData = true;
    for (int i = offset; i < length; i++) {
      // Real input restarts the silence count.
      this.zeroLength = 0;
      this.buffer[this.index] = samples[i];
      this.index = (this.index + 1) % this.buffer.length;
    }
  }

  @Override
  public void readStereoOverlay(short[] out, int samplesOffset, int length) {
    super.readStereoOverlay(out, samplesOffset, length);

    if(this.buffer == null) {
      return;
    }

    // With no fresh input, length / 2 zero frames are pushed, one per stereo pair, so the buffer
    // advances in step with playback.
    if (!this.hasNewData) {
      for (int i = 0; i < length / 2; i++) {
        this.zeroLength++;
        this.buffer[this.index] = 0;
        this.index = (this.index + 1) % this.buffer.length;
      }
    }

    int revLength = this.buffer.length;
    for (int sampleIndex = samplesOffset; sampleIndex < samplesOffset + length; sampleIndex++){
      short sample = out[sampleIndex];
      // The index points just past the newest frame, so subtracting length / 2 gives the frame for
      // this block's start, and each stereo pair shares one frame; adding revLength keeps the
      // modulo non-negative.
      int relativeIndex = (this.index - length / 2 + (sampleIndex - samplesOffset) / 2 + revLength) % revLength;
      for (int loop = 1; loop <= this.loops; loop++) {
        int offset = this.interval * loop;
        int index = (relativeIndex - offset + revLength) % revLength;
        // Echo k is scaled by 1 / (k² / 10 + 1) / 30: echo 1 is divided by 1.1 × 30 and echo 3 by
        // 1.9 × 30.
        float reverbSample = (this.buffer[index] / ((loop * loop / 10f) + 1)) / 30f;
        // Halving on alternating channels per echo spreads the echoes between left and right.
        if (sampleIndex % 2 == loop % 2) {
          reverbSample /= 2;
        }
        sample += (short) (reverbSample * this.getOpacity());
      }

      out[sampleIndex] = sample;
    }

    this.hasNewData = false;
  }

  @Override
  public boolean hasStereo() {
    return true;
  }

  @Override
  public boolean isActive() {
    return super.isActive() && this.loops > 0 && this.interval > 0;
  }

  @Override
  public boolean canClose() {
    // Closing is allowed when the filter is inactive, has never had input, or has written more
    // silence than the buffer holds, so every echo is gone.
    return !this.isActive() || this.buffer == null || this.zeroLength > this.buffer.length;
  }

  @Override
  public void reset() {
    // Dropping the buffer makes the next input rebuild it with the current loops and interval.
    this.buffer = null;
    this.index = 0;
    this.zeroLength = 0;
  }

  public void setLoops(int loops) {
    this.loops = loops;
  }

  public void setInterval(int interval) {
    this.interval = interval;
  }
}

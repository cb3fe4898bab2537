/*
 * Plays a short four-tone beep into the stereo output once input has been silent for a while, like
 * the end-of-transmission tone of a radio. preProcess stamps the time of the latest input.
 * readStereoOverlay measures the time since that stamp minus TIMEOUT and adds whichever tone's
 * window contains that moment. canClose keeps the stream alive through the silent wait and the
 * whole beep, and isPlayingBeep lets the owner mute other effects once the wait is over.
 */
package net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter;

import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.AbstractAudioFilter;
import net.draravo.api.util.time.TimeUtil;

public class RogerBeepAudioFilter extends AbstractAudioFilter {

  /**
   * The silent gap in milliseconds before the beep starts.
   */
  private static final long TIMEOUT = 500;
  private static final long SAMPLE_RATE = 48000;
  /**
   * Each entry is a frequency in Hz and a duration in ms; the four 40 ms tones last 160 ms in
   * total.
   */
  private static final Sequence[] SEQUENCE = new Sequence[]{
      new Sequence(775, 40),
      new Sequence(581, 40),
      new Sequence(689, 40),
      new Sequence(775, 40)
  };

  private boolean active;
  private long lastDataTime;
  private short volume;
  /**
   * The phase counter in samples runs on across calls so that the sine stays continuous, and only
   * reset clears it.
   */
  private int index;

  @Override
  public void preProcess(short[] samples, int offset, int length) {
    super.preProcess(samples, offset, length);

    this.lastDataTime = TimeUtil.getCurrentTimeMillis();
  }

  @Override
  public void readStereoOverlay(short[] out, int offset, int length) {
    super.readStereoOverlay(out, offset, length);

    // This is the time into the beep; a negative value means the input is still too recent.
    long time = TimeUtil.getCurrentTimeMillis() - this.lastDataTime - TIMEOUT;
    if(time < 0) {
      return;
    }

    long sum = 0;
    for (Sequence sequence : SEQUENCE) {
      // The bounds are strict, so a time exactly on a boundary adds no tone; at time 50 only the
      // second entry matches, since 40 < 50 < 80, and 581 Hz is written.
      if(sum + sequence.duration > time && sum < time) {
        this.writeBeep(out, offset, length, SAMPLE_RATE, sequence.frequency);
      }

      sum += sequence.duration;
    }
  }

  private void writeBeep(short[] out, int offset, int length, double sampleRate, int frequency) {
    // The period is in samples: 48000 / 775 gives about 61.9.
    double period = sampleRate / frequency;
    for (int i = 0; i < length / 2; i++) {
      // The same tone value is added to both channels of each interleaved frame, scaled by volume.
      short beep = (short) (this.volume * Math.sin(2 * Math.PI * this.index / period));
      int index = offset + i * 2;
      out[index] += beep;
      out[index + 1] += beep;

      this.index++;
    }
  }

  @Override
  public boolean canClose() {
    long timePassedSinceLastData = TimeUtil.getCurrentTimeMillis() - this.lastDataTime;
    // Closing is refused during the silent wait before the beep.
    if(timePassedSinceLastData < TIMEOUT) {
      return false;
    }

    int sum = 0;
    for (Sequence sequence : SEQUENCE) {
      sum += sequence.duration;
    }

    // Closing is allowed only after 500 + 160 = 660 ms without input, once the whole sequence has
    // played.
    return timePassedSinceLastData > TIMEOUT + sum;
  }

  @Override
  public boolean hasStereo() {
    return true;
  }

  @Override
  public void reset() {
    this.index = 0;
  }

  @Override
  public boolean isActive() {
    return this.active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setVolume(short volume) {
    this.volume = volume;
  }

  /**
   * This returns true from 500 ms after the last input onward, including after the beep has ended.
   */
  public boolean isPlayingBeep() {
    long timePassedSinceLastData = TimeUtil.getCurrentTimeMillis() - this.lastDataTime;
    return timePassedSinceLastData >= TIMEOUT;
  }

  private record Sequence(int frequency, int duration) {

  }
}

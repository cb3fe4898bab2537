/*
 * Holds one decoded sample array with a read cursor, so a frame can be consumed over several
 * reads; reset() rewinds the cursor.
 */
package net.draravo.addons.voicechat.core.audio.stream.user;

import net.draravo.addons.voicechat.api.audio.stream.user.AudioFrame;

public class DefaultAudioFrame implements AudioFrame {

  private final short[] buffer;
  private final long segmentNumber;
  private int read = 0;

  public DefaultAudioFrame(short[] buffer, long segmentNumber) {
    this.buffer = buffer;
    this.segmentNumber = segmentNumber;
  }

  @Override
  public int available() {
    return this.buffer.length - this.read;
  }

  @Override
  public void read(short[] out, int offset, int length) {
    int available = this.available();
    // Reads are all or nothing: with 960 samples and 900 already read, asking for 100 throws and
    // the cursor stays put.
    if (available < length) {
      throw new IllegalStateException("Not enough samples to read");
    }

    System.arraycopy(this.buffer, this.read, out, offset, length);
    this.read += length;
  }

  @Override
  public long getSegmentNumber() {
    return this.segmentNumber;
  }

  @Override
  public void reset() {
    this.read = 0;
  }

  @Override
  public short[] buffer() {
    // Returns the backing array itself, including samples already read.
    return this.buffer;
  }
}

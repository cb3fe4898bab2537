/*
 * Frame of 16-bit samples tagged with a segment number; it is read in ranges, can be reset, and
 * exposes its buffer.
 */
package net.draravo.addons.voicechat.api.audio.stream.user;

public interface AudioFrame {

  int available();

  void read(short[] buffer, int offset, int length);

  long getSegmentNumber();

  void reset();

  short[] buffer();
}

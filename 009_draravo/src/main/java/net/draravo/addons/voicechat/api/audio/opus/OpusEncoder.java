/*
 * Encodes 16-bit samples into Opus bytes and can be reset and closed.
 */
package net.draravo.addons.voicechat.api.audio.opus;

public interface OpusEncoder extends AutoCloseable {

  byte[] encode(short[] samples);

  void reset();

  boolean isClosed();

  @Override
  void close();
}

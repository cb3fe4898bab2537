/*
 * Decodes Opus bytes into 16-bit samples and can be reset and closed.
 */
package net.draravo.addons.voicechat.api.audio.opus;

public interface OpusDecoder extends AutoCloseable {

  short[] decode(byte[] opusBytes);

  void reset();

  boolean isClosed();

  @Override
  void close();
}

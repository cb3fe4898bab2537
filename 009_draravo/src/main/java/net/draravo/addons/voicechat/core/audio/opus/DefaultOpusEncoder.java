/*
 * Wraps a native Opus codec as an encoder that turns one frame of 16-bit PCM samples into an
 * encoded packet. The codec is built once in the constructor, and close destroys it and sets it to
 * null, which isClosed reports. Each method locks this instance, so encoding and closing never
 * overlap.
 */
package net.draravo.addons.voicechat.core.audio.opus;

import net.draravo.addons.voicechat.api.audio.opus.OpusEncoder;
import net.draravo.opus.OpusCodec;

@Deprecated
public class DefaultOpusEncoder implements OpusEncoder {

  private OpusCodec codec;

  public DefaultOpusEncoder(
      int frameSize,
      int sampleRate,
      int channels,
      int bitrate,
      int maxFrameSize,
      int maxPacketSize
  ) {
    synchronized (this) {
      this.codec = OpusCodec.newBuilder()
          .withFrameSize(frameSize)
          .withSampleRate(sampleRate)
          .withChannels(channels)
          .withBitrate(bitrate)
          .withMaxFrameSize(maxFrameSize)
          .withMaxPacketSize(maxPacketSize)
          .build();
    }
  }

  @Override
  public byte[] encode(short[] data) {
    synchronized (this) {
      // Each sample becomes two bytes in little-endian order, so n samples give a 2n-byte buffer
      // for the codec.
      byte[] out = new byte[data.length * 2];
      // common byte order is little endian (LSB first)
      for (int i = 0; i < data.length; i++) {
        // The cast keeps only the low 8 bits; the next line shifts the high 8 bits down, so -2
        // (0xFFFE) is written as 0xFE then 0xFF.
        out[i * 2] = (byte) data[i];
        out[i * 2 + 1] = (byte) (data[i] >> 8);
      }

      return this.codec.encodeFrame(out);
    }
  }

  @Override
  public void reset() {
  }

  @Override
  public boolean isClosed() {
    synchronized (this) {
      return this.codec == null;
    }
  }

  @Override
  public void close() {
    synchronized (this) {
      this.codec.destroy();
      this.codec = null;
    }
  }
}

/*
 * Wraps a native Opus codec as a decoder that turns one encoded packet into 16-bit PCM samples.
 * The codec is built once in the constructor from the given frame, rate, channel, bitrate and size
 * limits, and is destroyed and set to null by close, which is also how isClosed reports the closed
 * state. Every access to the codec is synchronized on this instance, so decode, isClosed and close
 * cannot interleave.
 */
package net.draravo.addons.voicechat.core.audio.opus;

import net.draravo.addons.voicechat.api.audio.opus.OpusDecoder;
import net.draravo.opus.OpusCodec;

@Deprecated
public class DefaultOpusDecoder implements OpusDecoder {

  private OpusCodec codec;

  public DefaultOpusDecoder(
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
  public short[] decode(byte[] data) {
    synchronized (this) {
      if (this.isClosed()) {
        throw new IllegalStateException("Decoder is closed");
      }

      // The codec returns PCM as raw bytes, two per sample; a trailing odd byte is dropped by the
      // integer division below.
      byte[] out = this.codec.decodeFrame(data);
      short[] samples = new short[out.length / 2];

      // common byte order is little endian (LSB first)
      for (int i = 0; i < samples.length; i++) {
        // The low byte is masked with 0xff to stop sign extension, and the high byte keeps its
        // sign, so bytes {0xFE, 0xFF} give 0xFFFE, which is -2, and {0x34, 0x12} give 0x1234.
        samples[i] = (short) (out[i * 2] & 0xff | (out[(i * 2) + 1] << 8));
      }

      return samples;
    }
  }

  @Override
  public void reset() {
  }

  @Override
  public boolean isClosed() {
    synchronized (this) {
      // A null codec is the only closed marker, set by close after the native codec is destroyed.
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

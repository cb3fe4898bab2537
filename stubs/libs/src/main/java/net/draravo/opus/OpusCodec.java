// Stand-in for the native Opus wrapper library; hands on to the pure-Java concentus codec.
package net.draravo.opus;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;
import java.io.File;

/** One Opus encoder and decoder pair; frames are 16-bit little-endian PCM. */
public class OpusCodec {

  private final int frameSize;
  private final int channels;
  private final int maxFrameSize;
  private final int maxPacketSize;
  private OpusEncoder encoder;
  private OpusDecoder decoder;

  private OpusCodec(Builder builder) {
    this.frameSize = builder.frameSize;
    this.channels = builder.channels;
    this.maxFrameSize = builder.maxFrameSize;
    this.maxPacketSize = builder.maxPacketSize;
    try {
      this.encoder = new OpusEncoder(builder.sampleRate, builder.channels, OpusApplication.OPUS_APPLICATION_VOIP);
      this.encoder.setBitrate(builder.bitrate);
      this.decoder = new OpusDecoder(builder.sampleRate, builder.channels);
    } catch (OpusException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /** The pure-Java codec needs no native library; the directory is only checked. */
  public static void loadNative(File directory) {
    if (!directory.isDirectory()) {
      throw new IllegalArgumentException("Not a directory: " + directory);
    }
  }

  public byte[] encodeFrame(byte[] pcm) {
    short[] samples = new short[this.frameSize * this.channels];
    for (int i = 0; i < samples.length && i * 2 + 1 < pcm.length; i++) {
      samples[i] = (short) (pcm[i * 2] & 0xff | pcm[i * 2 + 1] << 8);
    }
    byte[] out = new byte[this.maxPacketSize];
    try {
      int length = this.encoder.encode(samples, 0, this.frameSize, out, 0, out.length);
      return java.util.Arrays.copyOf(out, length);
    } catch (OpusException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  public byte[] decodeFrame(byte[] data) {
    short[] samples = new short[this.maxFrameSize * this.channels];
    try {
      int count = this.decoder.decode(data, 0, data.length, samples, 0, this.maxFrameSize, false);
      byte[] pcm = new byte[count * this.channels * 2];
      for (int i = 0; i < count * this.channels; i++) {
        pcm[i * 2] = (byte) samples[i];
        pcm[i * 2 + 1] = (byte) (samples[i] >> 8);
      }
      return pcm;
    } catch (OpusException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  public void destroy() {
    this.encoder = null;
    this.decoder = null;
  }

  public static class Builder {

    private int frameSize = 960;
    private int sampleRate = 48000;
    private int channels = 1;
    private int bitrate = 64000;
    private int maxFrameSize = 960 * 6;
    private int maxPacketSize = 4000;

    public Builder withFrameSize(int frameSize) {
      this.frameSize = frameSize;
      return this;
    }

    public Builder withSampleRate(int sampleRate) {
      this.sampleRate = sampleRate;
      return this;
    }

    public Builder withChannels(int channels) {
      this.channels = channels;
      return this;
    }

    public Builder withBitrate(int bitrate) {
      this.bitrate = bitrate;
      return this;
    }

    public Builder withMaxFrameSize(int maxFrameSize) {
      this.maxFrameSize = maxFrameSize;
      return this;
    }

    public Builder withMaxPacketSize(int maxPacketSize) {
      this.maxPacketSize = maxPacketSize;
      return this;
    }

    public OpusCodec build() {
      return new OpusCodec(this);
    }
  }
}

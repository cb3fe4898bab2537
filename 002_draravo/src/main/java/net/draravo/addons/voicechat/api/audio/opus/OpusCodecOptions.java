package net.draravo.addons.voicechat.api.audio.opus;

import com.google.gson.annotations.SerializedName;

import net.draravo.opus.OpusCodec;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Represents the options for the {@link net.draravo.opus.OpusCodec.Builder}.
 */
public final class OpusCodecOptions {

  /**
   * The fields are final and set only by the private constructor via create, or filled
   * reflectively when Gson deserializes.
   */
  private final int frameSize;
  private final int sampleRate;
  private final int channels;
  private final int bitrate;

  /**
   * The JSON key is maxFrameSize, not the field name. Changing this annotation breaks reading
   * existing JSON, while renaming the field does not.
   */
  @SerializedName("maxFrameSize")
  private final int maximalFrameSize;
  /**
   * The JSON key is maxPacketSize, not the field name, for the same reason as maxFrameSize.
   */
  @SerializedName("maxPacketSize")
  private final int maximalPacketSize;

  private OpusCodecOptions(
      int frameSize,
      int sampleRate,
      int channels,
      int bitrate,
      int maximalFrameSize,
      int maximalPacketSize
  ) {
    this.frameSize = frameSize;
    this.sampleRate = sampleRate;
    this.channels = channels;
    this.bitrate = bitrate;
    this.maximalFrameSize = maximalFrameSize;
    this.maximalPacketSize = maximalPacketSize;
  }

  /**
   * Creates a new instance of {@link OpusCodecOptions} with the given parameters.
   *
   * @param frameSize the frame size of each data chunk
   * @param sampleRate the sample rate of the audio data
   * @param channels the number of channels in the audio data
   * @param bitrate the bitrate to encode the audio data
   * @param maximalFrameSize the maximal frame size to decode to
   * @param maximalPacketSize the maximal packet size to decode to
   * @return the created instance
   */
  @Contract(value = "_, _, _, _, _, _ -> new", pure = true)
  public static @NotNull OpusCodecOptions create(
      int frameSize,
      int sampleRate,
      int channels,
      int bitrate,
      int maximalFrameSize,
      int maximalPacketSize
  ) {
    return new OpusCodecOptions(
        frameSize,
        sampleRate,
        channels,
        bitrate,
        maximalFrameSize,
        maximalPacketSize
    );
  }

  /**
   * Creates a new instance of {@link OpusCodec} with the given options.
   *
   * @return the created instance
   */
  public OpusCodec createCodec() {
    // Every call builds a fresh codec, so one options instance can back many codecs without
    // sharing codec state.
    return OpusCodec.newBuilder()
        .withBitrate(this.bitrate)
        .withChannels(this.channels)
        .withFrameSize(this.frameSize)
        .withMaxFrameSize(this.maximalFrameSize)
        .withSampleRate(this.sampleRate)
        .withMaxPacketSize(this.maximalPacketSize)
        .build();
  }

  public int getFrameSize() {
    return this.frameSize;
  }

  public int getSampleRate() {
    return this.sampleRate;
  }

  public int getChannels() {
    return this.channels;
  }

  public int getBitrate() {
    return this.bitrate;
  }

  public int getMaximalFrameSize() {
    return this.maximalFrameSize;
  }

  public int getMaximalPacketSize() {
    return this.maximalPacketSize;
  }
}

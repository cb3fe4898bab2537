/*
 * Immutable pair of a sample rate and a channel type, built only through Builder because the
 * constructor is private. Builder defaults to 48000 Hz mono. equals and hashCode use both fields,
 * so equal formats compare and hash alike.
 */
package net.draravo.addons.voicechat.api.audio.device.util;

import java.util.Objects;
import net.draravo.addons.voicechat.api.audio.device.Device;

public class Format {

  private final int sampleRate;
  private final ChannelType channelType;

  private Format(int sampleRate, ChannelType channelType) {
    this.sampleRate = sampleRate;
    this.channelType = channelType;
  }

  public int getSampleRate() {
    return this.sampleRate;
  }

  public ChannelType getChannelType() {
    return this.channelType;
  }

  public int getChannels() {
    return this.channelType.getChannels();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || this.getClass() != obj.getClass()) {
      return false;
    }

    Format format = (Format) obj;
    return this.sampleRate == format.sampleRate && this.channelType == format.channelType;
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.sampleRate, this.channelType);
  }

  /**
   * Whole samples per millisecond, times channels, times Device.BYTES_PER_SAMPLE, times ms. For
   * example, 48000 Hz stereo over 20 ms gives 48 * 2 * BYTES_PER_SAMPLE * 20 = 1920 *
   * BYTES_PER_SAMPLE. The division runs first and truncates, so 44100 Hz counts as 44 per
   * millisecond.
   */
  public int getBufferSizeForMs(int ms) {
    return (this.sampleRate / 1000) * this.channelType.getChannels() * Device.BYTES_PER_SAMPLE * ms;
  }

  public static class Builder {

    private int sampleRate = 48000;
    private ChannelType channelType = ChannelType.MONO;

    public Builder sampleRate(int sampleRate) {
      this.sampleRate = sampleRate;
      return this;
    }

    public Builder channels(ChannelType channelType) {
      this.channelType = channelType;
      return this;
    }

    public Format build() {
      return new Format(this.sampleRate, this.channelType);
    }
  }
}

/*
 * Mono or stereo layout, each holding its channel count (1 or 2), which buffer size math uses.
 */
package net.draravo.addons.voicechat.api.audio.device.util;

public enum ChannelType {
  MONO(1),
  STEREO(2);

  private final int channels;

  ChannelType(int channels) {
    this.channels = channels;
  }

  public int getChannels() {
    return this.channels;
  }
}

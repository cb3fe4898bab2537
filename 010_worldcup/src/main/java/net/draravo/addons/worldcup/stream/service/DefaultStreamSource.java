/*
 * Pairs a client channel with the protocol resolution chosen for it, serving as the opening or
 * current source in the stream service. The player-facing resolution is a one-to-one mapping of
 * the protocol value, while the internal accessors and url expose the protocol-side channel,
 * resolution and address.
 */
package net.draravo.addons.worldcup.stream.service;

import net.draravo.addons.worldcup.protocol.model.Channel;
import net.draravo.addons.worldcup.protocol.model.StreamResolution;
import net.draravo.addons.worldcup.stream.StreamSource;
import net.draravo.addons.worldcup.stream.VideoStreamResolution;

import org.jetbrains.annotations.NotNull;

public class DefaultStreamSource implements StreamSource {

  private final ClientChannel channel;
  private final StreamResolution resolution;

  public DefaultStreamSource(ClientChannel channel, StreamResolution resolution) {
    this.channel = channel;
    this.resolution = resolution;
  }

  @Override
  public @NotNull ClientChannel channel() {
    return this.channel;
  }

  @Override
  public VideoStreamResolution resolution() {
    // A switch expression on an enum without a default must cover every constant, so a new
    // StreamResolution constant fails compilation here.
    return switch (this.resolution) {
      case FHD -> VideoStreamResolution.FHD;
      case HD -> VideoStreamResolution.HD;
      case SD -> VideoStreamResolution.SD;
      case AUDIO_ONLY -> VideoStreamResolution.AUDIO_ONLY;
    };
  }

  public StreamResolution internalResolution() {
    return this.resolution;
  }

  /**
   * The wrapped channel must be a DefaultClientChannel; url reads that Channel's URL map for this
   * resolution.
   */
  public Channel internalChannel() {
    return ((DefaultClientChannel) this.channel).channel();
  }

  public String url() {
    return this.internalChannel().urls().get(this.resolution);
  }

  @Override
  public String toString() {
    return this.channel.channelName() + " @ " + this.resolution;
  }
}

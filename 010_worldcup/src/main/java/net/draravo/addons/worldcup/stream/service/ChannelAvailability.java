/*
 * Probes whether a channel's stream for one resolution answers over HTTP, starting the check on a
 * background thread as soon as the object is built. The constructor stores the resolution and the
 * channel before scheduling loadAvailable through CompletableFuture.supplyAsync, so the probe sees
 * both fields. getAvailable hands out that one future, and updateChannel swaps the channel the
 * probe reads.
 */
package net.draravo.addons.worldcup.stream.service;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.CompletableFuture;

import net.draravo.addons.worldcup.protocol.model.Channel;
import net.draravo.addons.worldcup.protocol.model.StreamResolution;

public class ChannelAvailability {

  private final StreamResolution resolution;
  private Channel channel;
  private final CompletableFuture<Boolean> future;

  public ChannelAvailability(Channel channel, StreamResolution resolution) {
    this.resolution = resolution;
    this.updateChannel(channel);
    this.future = CompletableFuture.supplyAsync(this::loadAvailable);
  }

  public void updateChannel(Channel channel) {
    this.channel = channel;
  }

  private boolean loadAvailable() {
    try {
      Channel.StreamType type = this.channel.type(this.resolution);
      // A custom stream with no fallback URL has nothing to request, so it counts as available at
      // once.
      if (type == Channel.StreamType.CUSTOM && this.channel.fallbackUrl() == null) {
        return true;
      }

      // An IOException below yields false, but other exceptions, such as a string URI.create
      // rejects, complete the future exceptionally instead.
      URL url = URI.create(type == Channel.StreamType.CUSTOM ? this.channel.fallbackUrl()
          : this.channel.urls().get(this.resolution)).toURL();
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      connection.setInstanceFollowRedirects(true);
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);

      try {
        // Any 2xx status after following redirects counts as available; a 404 or a timeout past 5
        // seconds gives false.
        return connection.getResponseCode() >= 200 && connection.getResponseCode() < 300;
      } finally {
        connection.disconnect();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    return false;
  }

  public CompletableFuture<Boolean> getAvailable() {
    return this.future;
  }
}

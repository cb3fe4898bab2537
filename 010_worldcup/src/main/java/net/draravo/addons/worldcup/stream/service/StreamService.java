package net.draravo.addons.worldcup.stream.service;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.draravo.addons.worldcup.stream.StreamSource;
import net.draravo.addons.worldcup.stream.VideoStream;
import net.draravo.addons.worldcup.stream.VideoStreamTexture;
import net.draravo.api.reference.annotation.Referenceable;

import org.jetbrains.annotations.Nullable;

/**
 * Both nullable getters may return null; the match listener treats null on both as no stream
 * present or loading.
 */
@Referenceable
public interface StreamService {

  Map<String, ClientChannel> getAvailableChannels();

  @Nullable
  StreamSource getCurrentChannel();

  @Nullable
  StreamSource getOpeningChannel();

  boolean isVideoStreamEnabled();

  /**
   * Returns null when no channel has that name.
   */
  default ClientChannel getChannel(String channelName) {
    return this.getAvailableChannels().get(channelName);
  }

  /**
   * An unknown name yields an already completed false future, never null.
   */
  default CompletableFuture<Boolean> isChannelAvailable(String channelName) {
    ClientChannel channel = this.getChannel(channelName);
    return channel != null ? channel.getAvailable() : CompletableFuture.completedFuture(false);
  }

  /**
   * Provides access to the {@link VideoStream} instance. Subscribe to the {@link
   * StreamServiceInitializeEvent} to register listeners to the stream.
   *
   * @return The {@link VideoStream} instance
   * @see VideoStream
   * @see StreamServiceInitializeEvent
   */
  VideoStream stream();

  /**
   * Provides access to the {@link VideoStreamTexture} instance. Subscribe to the {@link
   * StreamServiceInitializeEvent} to register listeners to the texture.
   *
   * @return The {@link VideoStreamTexture} instance
   * @see VideoStreamTexture
   * @see StreamServiceInitializeEvent
   */
  VideoStreamTexture texture();

  void initialize();

  void openStream(ClientChannel channel);

  void applyRunningMatch();

  void closeStream();

  boolean isInitialized();

  /**
   * Polled every tick by the match listener to decide whether to close the stream.
   */
  StreamServiceTimeout timeout();

  void updateAudioSourcePosition(float x, float y, float z, int radius);

  void updateAudioSourceUI();

}

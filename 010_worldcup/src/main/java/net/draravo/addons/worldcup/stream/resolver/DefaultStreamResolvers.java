package net.draravo.addons.worldcup.stream.resolver;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.CompletableFuture;

import net.draravo.addons.worldcup.stream.VideoStreamResolution;
import net.draravo.addons.worldcup.stream.resolver.twitch.TwitchStreamResolver;
import net.draravo.addons.worldcup.stream.resolver.youtube.YouTubeStreamResolver;

/**
 * The framework's internal implementation for MRL resolvers.
 * If no resolver supports a URL, the resolved stream is {@code null}.
 */
public class DefaultStreamResolvers implements StreamResolvers {

  /**
   * A HashSet has no defined order. If more than one resolver accepts a URL, which one resolves it
   * is unspecified.
   */
  private final Collection<StreamResolver> resolvers = new HashSet<>();

  public DefaultStreamResolvers() {
    this.register(new TwitchStreamResolver());
    this.register(new YouTubeStreamResolver());
  }

  /**
   * Registers a {@link StreamResolver} which can be used
   * for parsing MRL variants.
   *
   * @param resolver the resolver to register
   */
  private void register(StreamResolver resolver) {
    this.resolvers.add(resolver);
  }

  @Override
  public boolean canResolve(String url) {
    for (StreamResolver resolver : this.resolvers) {
      if (resolver.canResolve(url)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public CompletableFuture<ResolvedStream> resolve(String url, VideoStreamResolution resolution) {
    // This runs on the common fork-join pool. An IOException makes the future complete
    // exceptionally, wrapped in a RuntimeException.
    return CompletableFuture.supplyAsync(() -> {
      for (StreamResolver resolver : this.resolvers) {
        if (resolver.canResolve(url)) {
          try {
            return resolver.resolve(url, resolution);
          } catch (IOException e) {
            throw new RuntimeException("Failed to resolve url " + url + " @ " + resolution, e);
          }
        }
      }
      // When no resolver matches, the future completes normally with null rather than failing.
      return null;
    });
  }
}

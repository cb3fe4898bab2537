/*
 * Combines several resolvers behind one lookup, and its resolve reports the result through a
 * future rather than blocking.
 */
package net.draravo.addons.worldcup.stream.resolver;

import java.util.concurrent.CompletableFuture;

import net.draravo.addons.worldcup.stream.VideoStreamResolution;

public interface StreamResolvers {

  boolean canResolve(String url);

  CompletableFuture<ResolvedStream> resolve(String url, VideoStreamResolution resolution);
}

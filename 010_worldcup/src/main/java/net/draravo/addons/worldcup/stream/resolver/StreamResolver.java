/*
 * Contract for one source: canResolve tests a URL, and resolve turns it into playable stream URLs.
 */
package net.draravo.addons.worldcup.stream.resolver;

import java.io.IOException;

import net.draravo.addons.worldcup.stream.VideoStreamResolution;

public interface StreamResolver {

  boolean canResolve(String url);

  ResolvedStream resolve(String url, VideoStreamResolution resolution) throws IOException;
}

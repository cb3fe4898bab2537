/*
 * Supports HLS playlists only. It rewrites the stream's master so each URI line points at the
 * proxy, and returns a provider that serves /file/<n> by downloading the n-th original URI.
 */
package net.draravo.addons.worldcup.stream.service.proxy.provider;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.draravo.addons.worldcup.stream.service.CustomStream;
import net.draravo.addons.worldcup.stream.service.proxy.StreamProxy;

/**
 * Knows HLS playlists: their file URIs are rewritten to the proxy's URLs (.../file/0, .../file/1,
 * ...) that the proxy serves by fetching the original file.
 */
public class DefaultStreamMappingProviderRegistry implements StreamMappingProviderRegistry {

  private static final String FILE_PATH = "/file/";

  @Override
  public StreamMappingProvider newProvider(String mimeType, StreamProxy proxy, CustomStream stream) {
    String type = mimeType.toLowerCase(Locale.ROOT);
    // Compared lower-cased, so either HLS MIME type matches in any case; anything else gets no
    // provider.
    if (!type.equals("application/vnd.apple.mpegurl") && !type.equals("application/x-mpegurl")) {
      return null;
    }

    List<String> files = new ArrayList<>();
    StringBuilder master = new StringBuilder();
    for (String line : stream.getMaster().split("\n")) {
      // Tag and blank lines stay as they are, and each other line is recorded and replaced;
      // "#EXTM3U", "u1", "u2" become "#EXTM3U", <proxy>/file/0, <proxy>/file/1, with files holding
      // u1 and u2.
      if (!line.isBlank() && !line.startsWith("#")) {
        files.add(line.strip());
        line = proxy.getStreamUrl() + FILE_PATH + (files.size() - 1);
      }
      master.append(line).append('\n');
    }
    stream.setMaster(master.toString());

    return path -> {
      if (!path.startsWith(FILE_PATH)) {
        return null;
      }
      int index;
      try {
        index = Integer.parseInt(path.substring(FILE_PATH.length()));
      } catch (NumberFormatException exception) {
        return null;
      }
      // An index outside the recorded files gives null, as does a path that is not /file/ followed
      // by an integer.
      if (index < 0 || index >= files.size()) {
        return null;
      }
      // Each request downloads the whole file into memory and answers 200 with it.
      return (output, requested) -> {
        try (InputStream input = URI.create(files.get(index)).toURL().openStream()) {
          proxy.server().writeResponse(output, 200, input.readAllBytes());
        }
      };
    };
  }
}

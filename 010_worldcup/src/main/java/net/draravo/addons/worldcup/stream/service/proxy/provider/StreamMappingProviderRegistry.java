package net.draravo.addons.worldcup.stream.service.proxy.provider;

import net.draravo.addons.worldcup.stream.service.CustomStream;
import net.draravo.addons.worldcup.stream.service.proxy.StreamProxy;

/**
 * Picks the mapping provider for a custom stream by its MIME type.
 */
public interface StreamMappingProviderRegistry {

  /**
   * Null when no provider handles the MIME type; the proxy then serves only the master.
   */
  StreamMappingProvider newProvider(String mimeType, StreamProxy proxy, CustomStream stream);
}

package net.draravo.addons.worldcup.stream.service.proxy.provider;

import net.draravo.addons.worldcup.stream.service.proxy.mappings.StreamMapping;

/**
 * Gives the mapping that serves a path of one custom stream, or null.
 */
public interface StreamMappingProvider {

  StreamMapping get(String path);
}

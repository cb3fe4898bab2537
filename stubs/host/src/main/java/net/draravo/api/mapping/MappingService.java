// Stand-in for the host's mapping service: the host here runs without mappings, so no namespace
// pair has a provider.
package net.draravo.api.mapping;

import java.util.Collection;
import java.util.List;

import net.draravo.api.mapping.provider.MappingProvider;

public final class MappingService {

  private static final MappingService INSTANCE = new MappingService();

  public static MappingService instance() {
    return INSTANCE;
  }

  public Collection<String> getNamespaces() {
    return List.of();
  }

  public MappingProvider mappings(String from, String to) {
    return null;
  }
}

// Stand-in for the fabric loader's mapping configuration (the cached mapping state).
package net.fabricmc.loader.impl.launch;

import java.util.List;

public final class MappingConfiguration {

  private String namespace;
  private String mappingSource;
  private Object mappings;
  private boolean initializedMappings;
  private boolean initializedMetadata;
  private List<String> namespaces;

  public String getRuntimeNamespace() {
    return this.namespace == null ? "intermediary" : this.namespace;
  }
}

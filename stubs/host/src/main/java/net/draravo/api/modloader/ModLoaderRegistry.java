// Stand-in for the host's registry of mod loaders, by id.
package net.draravo.api.modloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ModLoaderRegistry {

  private static final ModLoaderRegistry INSTANCE = new ModLoaderRegistry();

  private final Map<String, ModLoader> loaders = new ConcurrentHashMap<>();

  public static ModLoaderRegistry instance() {
    return INSTANCE;
  }

  public ModLoader getById(String id) {
    return this.loaders.get(id);
  }

  public void register(ModLoader loader) {
    this.loaders.put(loader.getId(), loader);
  }
}

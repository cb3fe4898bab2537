// Stand-in for the fabric loader's public entry point.
package net.fabricmc.loader.api;

import java.util.Collection;
import java.util.function.Consumer;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {

  static FabricLoader getInstance() {
    return FabricLoaderImpl.INSTANCE;
  }

  <T> void invokeEntrypoints(String key, Class<T> type, Consumer<? super T> invoker);

  Collection<ModContainer> getAllMods();
}

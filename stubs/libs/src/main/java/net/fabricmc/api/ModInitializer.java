// Stand-in for the fabric loader's "main" entrypoint type.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {

  void onInitialize();
}

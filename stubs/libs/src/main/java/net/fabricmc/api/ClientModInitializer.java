// Stand-in for the fabric loader's "client" entrypoint type.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {

  void onInitializeClient();
}

// Stand-in for the fabric loader's "preLaunch" entrypoint type.
package net.fabricmc.loader.api.entrypoint;

@FunctionalInterface
public interface PreLaunchEntrypoint {

  void onPreLaunch();
}

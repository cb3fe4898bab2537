// Stand-in for the fabric loader's loaded-mod view.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

@FunctionalInterface
public interface ModContainer {

  ModMetadata getMetadata();
}

/*
 * Declares isFullBlockAt, taking a cav and x, y and z coordinates.
 */
package net.draravo.addons.flux.v1_18_2.world;

import unnamed.cav;

public interface FluxLevelChunkSection {

  boolean isFullBlockAt(
      cav levelChunkSection,
      int x,
      int y,
      int z
  );

}

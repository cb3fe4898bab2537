/*
 * Queries whether a full block sits at given coordinates within a dkj.
 */
package net.draravo.addons.flux.v1_21_5.world;

import unnamed.dkj;

public interface FluxLevelChunkSection {

  boolean isFullBlockAt(dkj level, int x, int y, int z);

}

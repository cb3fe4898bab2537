/*
 * Lets a chunk section report whether the block at x, y, z in a dgj is full.
 */
package net.draravo.addons.flux.v1_21_4.world;

import unnamed.dgj;

public interface FluxLevelChunkSection {

  boolean isFullBlockAt(dgj level, int x, int y, int z);
}

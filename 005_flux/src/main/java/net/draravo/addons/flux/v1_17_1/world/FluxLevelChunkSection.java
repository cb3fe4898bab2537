/*
 * Declares one boolean query at integer x, y, z coordinates, answered through the passed bwq.
 */
package net.draravo.addons.flux.v1_17_1.world;

import unnamed.bwq;

public interface FluxLevelChunkSection {

  boolean isFullBlockAt(bwq blockReader, int x, int y, int z);
}

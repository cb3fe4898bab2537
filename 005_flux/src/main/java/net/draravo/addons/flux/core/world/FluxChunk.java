/*
 * Adds to Chunk a query on whether the block at the given coordinates is full.
 */
package net.draravo.addons.flux.core.world;

import net.draravo.api.client.world.chunk.Chunk;

public interface FluxChunk extends Chunk {

  boolean isFullBlockAt(int positionX, int positionY, int positionZ);
}

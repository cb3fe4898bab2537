// Stand-in for the host's client world.
package net.draravo.api.client.world;

import net.draravo.api.client.world.chunk.Chunk;

public interface ClientWorld {

  /** The loaded chunk at the given chunk coordinates, or null. */
  default Chunk getChunk(int chunkX, int chunkZ) {
    return null;
  }
}

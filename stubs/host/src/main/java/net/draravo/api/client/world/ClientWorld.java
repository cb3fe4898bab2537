// Stand-in for the host's client world.
package net.draravo.api.client.world;

import net.draravo.api.client.world.chunk.Chunk;

public interface ClientWorld {

  /** The loaded chunk at the given chunk coordinates, or null. */
  default Chunk getChunk(int chunkX, int chunkZ) {
    return null;
  }

  net.draravo.api.client.world.ClientWorld getPlayer(java.util.UUID a0); // DefaultUserAudioStream.java:46

  int getPackedLight(net.draravo.api.util.math.vector.FloatVector3 a0); // AmbientAudioPostProcessor.java:87

  float getPackedLight(int a0, int a1, int a2); // AmbientAudioPostProcessor.java:88

  net.draravo.api.client.world.block.BlockState getBlockState(int a0, int a1, int a2); // AmbientAudioPostProcessor.java:101

  boolean hasSolidBlockAt(int a0, int a1, int a2); // AmbientAudioPostProcessor.java:201

  java.util.List getPlayers(); // VisiblePlayersListener.java:133
}

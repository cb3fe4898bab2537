// Stand-in for the host's client world.
package net.draravo.api.client.world;

import net.draravo.api.client.world.chunk.Chunk;

public interface ClientWorld {

  /** The loaded chunk at the given chunk coordinates, or null. */
  default Chunk getChunk(int chunkX, int chunkZ) {
    return null;
  }

  /** The block at the position; air where the world does not say. */
  default net.draravo.api.client.world.block.BlockState getBlockState(int x, int y, int z) {
    return net.draravo.api.client.world.block.BlockState.AIR;
  }

  default net.draravo.api.client.world.block.BlockState getBlockState(
      net.draravo.api.util.math.vector.FloatVector3 position) {
    return this.getBlockState((int) Math.floor(position.getX()), (int) Math.floor(position.getY()),
        (int) Math.floor(position.getZ()));
  }

  /** Packed light (sky light in bits 20 to 23) at the position; full sky light by default. */
  default int getPackedLight(int x, int y, int z) {
    return 15 << 20;
  }

  default int getPackedLight(net.draravo.api.util.math.vector.FloatVector3 position) {
    return this.getPackedLight((int) Math.floor(position.getX()), (int) Math.floor(position.getY()),
        (int) Math.floor(position.getZ()));
  }

  default java.util.Optional<net.draravo.api.client.entity.player.Player> getPlayer(
      java.util.UUID uniqueId) {
    return this.getPlayers().stream().filter(player -> player.getUniqueId().equals(uniqueId))
        .findFirst();
  }

  default java.util.List<net.draravo.api.client.entity.player.Player> getPlayers() {
    return java.util.List.of();
  }

  default boolean hasSolidBlockAt(int x, int y, int z) {
    return !this.getBlockState(x, y, z).isAir();
  }

  default int getPlayerCount() {
    return this.getPlayers().size();
  }
}

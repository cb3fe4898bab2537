// Stand-in for the host's block state: air or a solid block.
package net.draravo.api.client.world.block;

public class BlockState {

  public static final BlockState AIR = new BlockState(true);
  public static final BlockState SOLID = new BlockState(false);

  private final boolean air;

  public BlockState(boolean air) {
    this.air = air;
  }

  public BlockState block() {
    return this;
  }

  public boolean isAir() {
    return this.air;
  }

  public boolean isFluid() {
    return false;
  }
}

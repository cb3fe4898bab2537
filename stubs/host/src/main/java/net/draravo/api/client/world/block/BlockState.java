// Stand-in for the host's BlockState.
package net.draravo.api.client.world.block;

public class BlockState {

  public net.draravo.api.client.world.block.BlockState block() {
    return null;
  }

  public boolean isFluid() {
    return false;
  }

  public boolean isAir() {
    return false;
  }
}

// Stand-in for the host's block position.
package net.draravo.api.client.world.block;

public class BlockPosition {

  private final int x;
  private final int y;
  private final int z;

  public BlockPosition(int x, int y, int z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public int getX() {
    return this.x;
  }

  public int getY() {
    return this.y;
  }

  public int getZ() {
    return this.z;
  }
}

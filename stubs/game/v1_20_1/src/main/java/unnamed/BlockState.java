// Stand-in for a game class of game version 1.20.1.
package unnamed;

public class BlockState {
  public boolean isSolid() {
    return false;
  }
  public boolean canOcclude() {
    return false;
  }
  public boolean isCollisionShapeFullBlock(Level arg0, BlockPos.MutableBlockPos arg1) {
    return false;
  }
}

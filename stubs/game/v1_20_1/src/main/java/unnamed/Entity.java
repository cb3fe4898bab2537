// Stand-in for a game class of game version 1.20.1.
package unnamed;

public class Entity {
  public int tickCount;
  public boolean isInvisible() {
    return false;
  }
  public int getX() {
    return 0;
  }
  public int getY() {
    return 0;
  }
  public int getZ() {
    return 0;
  }
  public Component getDisplayName() {
    return null;
  }
}

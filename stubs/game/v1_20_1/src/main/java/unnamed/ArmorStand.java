// Stand-in for a game class of game version 1.20.1.
package unnamed;

public class ArmorStand extends Entity {
  public boolean isSmall() {
    return false;
  }
}

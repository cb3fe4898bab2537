// Stand-in for a game class of game version 1.19.4.
package unnamed;

public class bfh {
  public int ag;
  public boolean bZ() {
    return false;
  }
  public double dl() {
    return 0.0;
  }
  public double dn() {
    return 0.0;
  }
  public double dr() {
    return 0.0;
  }
  public tj G_() {
    return null;
  }
}

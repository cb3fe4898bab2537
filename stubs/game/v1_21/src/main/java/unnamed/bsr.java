// Stand-in for a game class of game version 1.21.
package unnamed;

public class bsr {
  public int ai;
  public boolean ch() {
    return false;
  }
  public int dt() {
    return 0;
  }
  public int dv() {
    return 0;
  }
  public int dz() {
    return 0;
  }
  public wz S_() {
    return null;
  }
}

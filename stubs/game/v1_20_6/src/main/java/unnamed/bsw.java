// Stand-in for a game class of game version 1.20.6.
package unnamed;

public class bsw {
  public int ai;
  public boolean cg() {
    return false;
  }
  public int du() {
    return 0;
  }
  public int dw() {
    return 0;
  }
  public int dA() {
    return 0;
  }
  public xp O_() {
    return null;
  }
}

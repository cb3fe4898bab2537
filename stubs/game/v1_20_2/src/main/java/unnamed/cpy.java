// Stand-in for a game class of game version 1.20.2.
package unnamed;

public class cpy {
  public dhf x(gw arg0) {
    return null;
  }
  public dfj a_(gw arg0) {
    return null;
  }
  public int z(gw arg0) {
    return 0;
  }
  public elp.a C_() {
    return null;
  }
}

// Stand-in for a game class of game version 1.21.3.
package unnamed;

public class dxv {
  public boolean e() {
    return false;
  }
  public boolean t() {
    return false;
  }
  public boolean m(dhi arg0, jh.a arg1) {
    return false;
  }
}

// Stand-in for a game class of game version 1.21.5.
package unnamed;

public class ebq {
  public boolean e() {
    return false;
  }
  public boolean t() {
    return false;
  }
  public boolean m(dkj arg0, iw.a arg1) {
    return false;
  }
}

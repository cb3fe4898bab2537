// Stand-in for a game class of game version 1.19.4.
package unnamed;

public class dbq {
  public dbq_d d() {
    return null;
  }
  public boolean m() {
    return false;
  }
  public boolean r(cmi arg0, gt.a arg1) {
    return false;
  }
}

// Stand-in for a game class of game version 1.21.1.
package unnamed;

public class dtc {
  public boolean e() {
    return false;
  }
  public boolean p() {
    return false;
  }
  public boolean r(dcw arg0, jd.a arg1) {
    return false;
  }
}

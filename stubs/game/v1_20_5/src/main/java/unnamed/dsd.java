// Stand-in for a game class of game version 1.20.5.
package unnamed;

public class dsd {
  public boolean e() {
    return false;
  }
  public boolean p() {
    return false;
  }
  public boolean r(dbz arg0, iz.a arg1) {
    return false;
  }
}

// Stand-in for a game class of game version 1.20.6.
package unnamed;

public class dse {
  public boolean e() {
    return false;
  }
  public boolean p() {
    return false;
  }
  public boolean r(dca arg0, iz.a arg1) {
    return false;
  }
}

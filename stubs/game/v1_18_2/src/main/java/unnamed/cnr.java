// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class cnr {
  public cnr_g g() {
    return null;
  }
  public boolean i() {
    return false;
  }
  public Object p() {
    return null;
  }
}

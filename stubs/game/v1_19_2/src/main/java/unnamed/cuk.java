// Stand-in for a game class of game version 1.19.2.
package unnamed;

public class cuk {
  public cuk_g g() {
    return null;
  }
  public boolean i() {
    return false;
  }
  public Object p() {
    return null;
  }
}

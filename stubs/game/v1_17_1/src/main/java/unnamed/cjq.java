// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class cjq {
  public cjq_g g() {
    return null;
  }
  public boolean h() {
    return false;
  }
  public Object m() {
    return null;
  }
}

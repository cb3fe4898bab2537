// Stand-in for a game class of game version 1.19.3.
package unnamed;

public class cyt {
  public cyt_d d() {
    return null;
  }
  public boolean m() {
    return false;
  }
  public boolean r(cjw arg0, gp.a arg1) {
    return false;
  }
}

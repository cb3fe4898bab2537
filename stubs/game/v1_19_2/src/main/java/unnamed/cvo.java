// Stand-in for a game class of game version 1.19.2.
package unnamed;

public class cvo {
  public cvo_d d() {
    return null;
  }
  public boolean m() {
    return false;
  }
  public boolean r(cgx arg0, gt.a arg1) {
    return false;
  }
}

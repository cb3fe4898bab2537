// Stand-in for a game class of game version 1.19.2.
package unnamed;

public class euv {
  public euv_l_ l_() {
    return null;
  }
  public cxt d(int arg0, int arg1) {
    return null;
  }
  public void a(Runnable arg0) {
  }
  public int aj() {
    return 0;
  }
}

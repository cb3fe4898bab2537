// Stand-in for a game class of game version 1.20.2.
package unnamed;

public class gw {
  public gw d() {
    return null;
  }
  public double v() {
    return 0.0;
  }
  public int u() {
    return 0;
  }
  public int w() {
    return 0;
  }
  public static Iterable a(elp.a arg0, elp.a arg1) {
    return null;
  }
  public static class a extends gw {
    public elp.a d(int arg0, int arg1, int arg2) {
      return null;
    }
  }

}

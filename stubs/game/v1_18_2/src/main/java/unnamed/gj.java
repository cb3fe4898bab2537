// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class gj {
  public gj c() {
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
  public static Iterable a(dtm.a arg0, dtm.a arg1) {
    return null;
  }
  public static class a extends gj {
    public dtm.a d(int arg0, int arg1, int arg2) {
      return null;
    }
  }

}

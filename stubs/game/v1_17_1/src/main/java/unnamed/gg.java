// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class gg {
  public gg c() {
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
  public static Iterable a(dql.a arg0, dql.a arg1) {
    return null;
  }
  public static class a extends gg {
    public dql.a d(int arg0, int arg1, int arg2) {
      return null;
    }
  }

}

// Stand-in for a game class of game version 1.20.4.
package unnamed;

public class hx {
  public hx d() {
    return null;
  }
  public double v() {
    return 0.0;
  }
  public Object u() {
    return null;
  }
  public Object w() {
    return null;
  }
  public static Iterable a(eqb.a arg0, eqb.a arg1) {
    return null;
  }
  public static class a {
    public eqb.a d(int arg0, int arg1, int arg2) {
      return null;
    }
  }

}

// Stand-in for a game class of game version 1.8.9.
package unnamed;

public class bmv {
  public bmv.a a() {
    return null;
  }
  public int c() {
    return 0;
  }
  public int d() {
    return 0;
  }
  public bmv_b b() {
    return null;
  }
  public long e() {
    return 0L;
  }
  public static class a {
    public int c() {
      return 0;
    }
  }

}

// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class dtr {
  public int b() {
    return 0;
  }
  public static enum a {
    a, b, c;
  }

  public static class b {
    public int k;
  }

}

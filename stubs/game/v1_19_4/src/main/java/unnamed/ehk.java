// Stand-in for a game class of game version 1.19.4.
package unnamed;

public class ehk {
  public static enum a {
    b, a, c, d, e, f, g;
  }

  public static class b {
  }

}

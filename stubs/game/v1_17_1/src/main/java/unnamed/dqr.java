// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class dqr {
  public static enum a {
    b, a, c, d, e, f, g;
  }

  public static class b {
  }

}

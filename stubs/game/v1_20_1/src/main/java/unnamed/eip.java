// Stand-in for a game class of game version 1.20.1.
package unnamed;

public class eip {
  public static enum a {
    a, b, c, d, e, f, g;
  }

}

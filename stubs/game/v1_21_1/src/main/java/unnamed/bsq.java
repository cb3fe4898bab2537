// Stand-in for a game class of game version 1.21.1.
package unnamed;

public class bsq {
  public static class b {
  }

  public static class g {
  }

  public static class l {
  }

}

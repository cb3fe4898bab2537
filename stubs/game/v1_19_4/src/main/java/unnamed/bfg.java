// Stand-in for a game class of game version 1.19.4.
package unnamed;

public class bfg {
  public static class b extends bfh {
  }

  public static class j extends bfh {
  }

  public static class k extends bfh {
  }

}

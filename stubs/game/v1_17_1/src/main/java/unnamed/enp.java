// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class enp {
  public static o b;
  public static o e;
  public static o f;
  public static class o {
  }

}

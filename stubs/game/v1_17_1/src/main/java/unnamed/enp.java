// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class enp {
  public static Object b;
  public static boolean e;
  public static Object f;
  public static class o {
  }

}

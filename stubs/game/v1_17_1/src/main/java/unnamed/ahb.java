// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class ahb {
  public static int b(double arg0) {
    return 0;
  }
  public static double d(float arg0, Object arg1, Object arg2) {
    return 0.0;
  }
}

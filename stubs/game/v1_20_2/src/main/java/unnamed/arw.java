// Stand-in for a game class of game version 1.20.2.
package unnamed;

public class arw {
  public static int a(double arg0) {
    return 0;
  }
  public static double d(float arg0, Object arg1, Object arg2) {
    return 0.0;
  }
}

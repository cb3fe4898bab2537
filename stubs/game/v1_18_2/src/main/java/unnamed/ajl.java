// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class ajl {
  public static int b(double arg0) {
    return 0;
  }
  public static double d(float arg0, Object arg1, Object arg2) {
    return 0.0;
  }
}

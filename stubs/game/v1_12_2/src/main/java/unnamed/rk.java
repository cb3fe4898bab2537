// Stand-in for a game class of game version 1.12.2.
package unnamed;

public class rk {
  public static float b(float arg0) {
    return 0.0F;
  }
  public static float a(float arg0) {
    return 0.0F;
  }
}

// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class go {
  public static float a() {
    return 0.0F;
  }
  public static go a(Object arg0, Object arg1, Object arg2) {
    return null;
  }
}

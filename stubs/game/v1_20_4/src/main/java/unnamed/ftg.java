// Stand-in for a game class of game version 1.20.4.
package unnamed;

public class ftg {
  public static float a(eqb.a arg0, int arg1) {
    return 0.0F;
  }
}

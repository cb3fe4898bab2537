// Stand-in for a game class of game version 1.20.2.
package unnamed;

public class fod {
  public static float a(elp.a arg0, int arg1) {
    return 0.0F;
  }
}

// Stand-in for a game class of game version 1.8.9.
package unnamed;

import java.nio.FloatBuffer;

public class bfl {
  public static void G() {
  }
  public static Object a(int arg0, FloatBuffer arg1) {
    return null;
  }
}

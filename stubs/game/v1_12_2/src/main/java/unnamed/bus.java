// Stand-in for a game class of game version 1.12.2.
package unnamed;

import java.nio.FloatBuffer;

public class bus {
  public static Object c(int arg0, FloatBuffer arg1) {
    return null;
  }
}

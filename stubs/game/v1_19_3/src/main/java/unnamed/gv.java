// Stand-in for a game class of game version 1.19.3.
package unnamed;

import org.joml.Quaternionfc;

public class gv {
  public static gv a(float arg0, float arg1, float arg2) {
    return null;
  }
  public Quaternionfc b() {
    return null;
  }
}

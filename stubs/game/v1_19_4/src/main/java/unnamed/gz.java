// Stand-in for a game class of game version 1.19.4.
package unnamed;

import org.joml.Quaternionfc;

public class gz {
  public static gz a(float arg0, float arg1, float arg2) {
    return null;
  }
  public Quaternionfc b() {
    return null;
  }
}

// Stand-in for a game class of game version 1.20.2.
package unnamed;

import org.joml.Quaternionfc;

public class NearestAxis {
  public static NearestAxis of(float arg0, float arg1, float arg2) {
    return null;
  }
  public Quaternionfc rotation() {
    return null;
  }
}

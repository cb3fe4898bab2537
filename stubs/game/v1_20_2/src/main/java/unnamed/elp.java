// Stand-in for a game class of game version 1.20.2.
package unnamed;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class elp {
  public elp.a c() {
    return null;
  }
  public Object a(float arg0, float arg1, float arg2) {
    return null;
  }
  public void a(Quaternionf arg0) {
  }
  public void b(float arg0, float arg1, float arg2) {
  }
  public static class a {
    public Matrix4f a() {
      return null;
    }
    public Matrix3f b() {
      return null;
    }
  }

}

// Stand-in for the host's four-float vector.
package net.draravo.api.util.math.vector;

import org.joml.Vector4f;

public class FloatVector4 {

  private final Vector4f vector;

  public FloatVector4(float x, float y, float z, float w) {
    this.vector = new Vector4f(x, y, z, w);
  }

  public float getW() {
    return this.vector.w;
  }

  public float getX() {
    return this.vector.x;
  }

  public float getY() {
    return this.vector.y;
  }

  public float getZ() {
    return this.vector.z;
  }

  public void set(float x, float y, float z, float w) {
    this.vector.set(x, y, z, w);
  }

  public void transform(FloatMatrix4 matrix) {
    this.vector.mul(matrix.toJoml());
  }
}

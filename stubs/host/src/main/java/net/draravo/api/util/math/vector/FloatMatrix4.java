// Stand-in for the host's 4x4 float matrix, on JOML.
package net.draravo.api.util.math.vector;

import org.joml.Matrix4f;

public class FloatMatrix4 {

  private final Matrix4f matrix = new Matrix4f();

  public static FloatMatrix4 newIdentity() {
    return new FloatMatrix4();
  }

  /** Turns by the angle in degrees about the axis. */
  public void rotate(float angle, float x, float y, float z) {
    this.matrix.rotate((float) Math.toRadians(angle), x, y, z);
  }

  public Matrix4f toJoml() {
    return this.matrix;
  }
}

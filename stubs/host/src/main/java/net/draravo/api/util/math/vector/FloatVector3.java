// Stand-in for the host's three-float vector.
package net.draravo.api.util.math.vector;

public class FloatVector3 {

  private float x;
  private float y;
  private float z;

  public FloatVector3() {
  }

  public FloatVector3(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public float getX() {
    return this.x;
  }

  public float getY() {
    return this.y;
  }

  public float getZ() {
    return this.z;
  }

  public static final FloatVector3 ZERO = new FloatVector3();

  public float distance(net.draravo.api.util.math.vector.FloatVector3 a0) {
    return 0;
  }

  public net.draravo.api.util.math.vector.FloatVector3 copy() {
    return null;
  }
}

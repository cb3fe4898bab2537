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

  public FloatVector3 add(float x, float y, float z) {
    this.x += x;
    this.y += y;
    this.z += z;
    return this;
  }

  public FloatVector3 copy() {
    return new FloatVector3(this.x, this.y, this.z);
  }

  public float distance(FloatVector3 other) {
    float x = other.x - this.x;
    float y = other.y - this.y;
    float z = other.z - this.z;
    return (float) Math.sqrt(x * x + y * y + z * z);
  }
}

// Stand-in for the host's two-float vector.
package net.draravo.api.util.math.vector;

public class FloatVector2 {

  private float x;
  private float y;

  public float getX() {
    return this.x;
  }

  public float getY() {
    return this.y;
  }

  public void set(float x, float y) {
    this.x = x;
    this.y = y;
  }
}

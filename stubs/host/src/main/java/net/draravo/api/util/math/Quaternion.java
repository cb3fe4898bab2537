// Stand-in for the host's Quaternion.
package net.draravo.api.util.math;

public class Quaternion {

  public float getYaw() {
    return 0;
  }

  public static final Quaternion ONE = new Quaternion();

  public float getX() {
    return 0;
  }

  public float getY() {
    return 0;
  }

  public float getZ() {
    return 0;
  }

  public float getW() {
    return 0;
  }
}

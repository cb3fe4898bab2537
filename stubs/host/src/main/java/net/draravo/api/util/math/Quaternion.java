// Stand-in for the host's Quaternion: a rotation by its components (x, y, z, w), as the camera
// gives it (the game's yaw turns it about -y: yaw 90 is (0, -0.707, 0, 0.707)).
package net.draravo.api.util.math;

public class Quaternion {

  public static final Quaternion ONE = new Quaternion(0, 0, 0, 1);

  private final float x;
  private final float y;
  private final float z;
  private final float w;

  public Quaternion(float x, float y, float z, float w) {
    this.x = x;
    this.y = y;
    this.z = z;
    this.w = w;
  }

  /** The game's yaw in degrees (0 facing +z, growing towards -x) of the rotation about y. */
  public float getYaw() {
    double sinYaw = 2 * (this.x * this.z + this.w * this.y);
    double cosYaw = 1 - 2 * (this.x * this.x + this.y * this.y);
    return (float) -Math.toDegrees(Math.atan2(sinYaw, cosYaw));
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

  public float getW() {
    return this.w;
  }
}

// Stand-in for the host's maths helpers.
package net.draravo.api.util.math;

public final class MathHelper {

  private MathHelper() {
  }

  public static int floor(double value) {
    return (int) Math.floor(value);
  }

  public static float fma(float a, float b, float c) {
    return Math.fma(a, b, c);
  }

  /** Moves from the previous value towards the current one by the given part of a tick. */
  public static float lerp(float current, float previous, float delta) {
    return previous + (current - previous) * delta;
  }

  /** A normal component in [-1, 1] as a signed byte scaled by 127. */
  public static byte normalIntValue(float value) {
    return (byte) (int) (value * 127.0F);
  }

  public static float square(float value) {
    return value * value;
  }

  public static double distanceSquared(float x1, float y1, float z1, float x2, float y2, float z2) {
    float x = x2 - x1;
    float y = y2 - y1;
    float z = z2 - z1;
    return x * x + y * y + z * z;
  }

  /**
   * The angle from the viewer's right-hand side to the target, seen from above: 0 on the right,
   * pi on the left, pi/2 straight ahead (and for a target right above or below). Yaw in degrees,
   * 0 facing +z, growing towards -x, as the game counts it.
   */
  public static double radiansToTarget(float yaw, float x, float z, float targetX, float targetZ) {
    double dx = targetX - x;
    double dz = targetZ - z;
    if (dx == 0 && dz == 0) {
      return Math.PI / 2;
    }
    double radians = Math.toRadians(yaw);
    double forward = -Math.sin(radians) * dx + Math.cos(radians) * dz;
    double right = -Math.cos(radians) * dx - Math.sin(radians) * dz;
    return Math.atan2(forward, right);
  }

  public static int clamp(int value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }

  public static float clamp(float value, float min, float max) {
    return Math.max(min, Math.min(max, value));
  }

  public static double clamp(double value, double min, double max) {
    return Math.max(min, Math.min(max, value));
  }

  public static int ceil(double value) {
    return (int) Math.ceil(value);
  }

  public static float toRadiansFloat(float degrees) {
    return (float) Math.toRadians(degrees);
  }

  public static float cos(float value) {
    return (float) Math.cos(value);
  }

  public static float sin(float value) {
    return (float) Math.sin(value);
  }
}

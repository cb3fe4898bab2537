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

  public static double radiansToTarget(Object a0, float a1, float a2, float a3, float a4) {
    return 0;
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

  public static int ceil(double a0) {
    return 0;
  }

  public static float toRadiansFloat(float a0) {
    return 0;
  }

  public static float cos(float value) {
    return (float) Math.cos(value);
  }

  public static float sin(float value) {
    return (float) Math.sin(value);
  }
}

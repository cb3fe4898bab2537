// Stand-in for the host's maths helpers.
package net.draravo.api.util.math;

public final class MathHelper {

  private MathHelper() {
  }

  public static int floor(double value) {
    return (int) Math.floor(value);
  }

  public static float square(float value) {
    return value * value;
  }
}

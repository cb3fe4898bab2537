// Stand-in for the host's ColorUtil.
package net.draravo.api.util;

public class ColorUtil {

  public static Object lerp(int a0, int a1, float a2) {
    return null;
  }
}

// Stand-in for the host's ColorUtil.
package net.draravo.api.util;

public class ColorUtil {

  public static float getAlpha(int color) {
    return (color >>> 24 & 0xFF) / 255.0F;
  }

  public static float getBlue(int color) {
    return (color >> 16 & 0xFF) / 255.0F;
  }

  public static float getGreen(int color) {
    return (color >> 8 & 0xFF) / 255.0F;
  }

  public static float getRed(int color) {
    return (color & 0xFF) / 255.0F;
  }

  public static Object lerp(int a0, int a1, float a2) {
    return null;
  }

  /** Packs the four channels as ABGR: red in the lowest byte. */
  public static int packABGR(float red, float green, float blue, float alpha) {
    return packABGR((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F),
        (int) (alpha * 255.0F));
  }

  public static int packABGR(int red, int green, int blue, int alpha) {
    return (alpha & 0xFF) << 24 | (blue & 0xFF) << 16 | (green & 0xFF) << 8 | red & 0xFF;
  }
}

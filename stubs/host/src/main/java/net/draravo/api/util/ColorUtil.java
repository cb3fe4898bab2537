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

  /** The colour between from (0) and to (1), channel by channel. */
  public static int lerp(int from, int to, float progress) {
    int result = 0;
    for (int shift = 0; shift < 32; shift += 8) {
      int a = from >> shift & 0xFF;
      int b = to >> shift & 0xFF;
      result |= (Math.round(a + (b - a) * progress) & 0xFF) << shift;
    }
    return result;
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

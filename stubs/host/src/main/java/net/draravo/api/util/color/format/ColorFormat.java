// Stand-in for the host's colour formats: channels of a packed colour as 0..1.
package net.draravo.api.util.color.format;

public enum ColorFormat {
  ARGB32;

  public float normalizedBlue(int color) {
    return (color & 0xFF) / 255F;
  }

  public float normalizedGreen(int color) {
    return (color >> 8 & 0xFF) / 255F;
  }

  public float normalizedRed(int color) {
    return (color >> 16 & 0xFF) / 255F;
  }

  /** The RGB colour with the alpha in the top byte. */
  public int pack(int rgb, int alpha) {
    return (alpha & 0xFF) << 24 | (rgb & 0xFFFFFF);
  }
}

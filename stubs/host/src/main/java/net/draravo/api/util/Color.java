// Stand-in for the host's colour value.
package net.draravo.api.util;

public final class Color {

  public static final Color BLACK = new Color(0xFF000000);
  public static final Color WHITE = new Color(0xFFFFFFFF);

  private final int value;

  private Color(int value) {
    this.value = value;
  }

  public static Color of(int argb) {
    return new Color(argb);
  }

  public int get() {
    return this.value;
  }
}

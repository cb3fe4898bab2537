// Stand-in for the host's named text colours.
package net.draravo.api.client.component.format;

public final class NamedTextColor extends TextColor {

  public static final NamedTextColor AQUA = new NamedTextColor(0x55FFFF);
  public static final NamedTextColor BLUE = new NamedTextColor(0x5555FF);
  public static final NamedTextColor DARK_GRAY = new NamedTextColor(0x555555);
  public static final NamedTextColor DARK_RED = new NamedTextColor(0xAA0000);
  public static final NamedTextColor GOLD = new NamedTextColor(0xFFAA00);
  public static final NamedTextColor GRAY = new NamedTextColor(0xAAAAAA);
  public static final NamedTextColor GREEN = new NamedTextColor(0x55FF55);
  public static final NamedTextColor RED = new NamedTextColor(0xFF5555);
  public static final NamedTextColor WHITE = new NamedTextColor(0xFFFFFF);
  public static final NamedTextColor YELLOW = new NamedTextColor(0xFFFF55);

  private NamedTextColor(int value) {
    super(value);
  }
}

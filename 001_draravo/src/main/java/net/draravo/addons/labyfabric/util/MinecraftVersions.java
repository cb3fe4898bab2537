package net.draravo.addons.labyfabric.util;

/**
 * Game version checks on plain version strings such as "1.20.1".
 */
public final class MinecraftVersions {

  private MinecraftVersions() {
  }

  /**
   * Releases numbered 1.x ship with obfuscated names; the later year-numbered releases (e.g.
   * "26.1") do not.
   */
  public static boolean isObfuscated(String version) {
    return version.startsWith("1.");
  }

  /**
   * Whether the version is 1.19.4 or newer. Text that is not a version gives false.
   */
  public static boolean isAtLeast1194(String version) {
    int[] parts = new int[3];
    String[] split = version.split("[.\\-+ ]");
    try {
      for (int i = 0; i < parts.length && i < split.length; i++) {
        parts[i] = Integer.parseInt(split[i]);
      }
    } catch (NumberFormatException exception) {
      return false;
    }
    if (parts[0] != 1) {
      return parts[0] > 1;
    }
    return parts[1] > 19 || (parts[1] == 19 && parts[2] >= 4);
  }
}

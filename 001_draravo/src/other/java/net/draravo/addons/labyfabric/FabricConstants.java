package net.draravo.addons.labyfabric;

import java.nio.file.Path;

/**
 * LabyFabric constant file.
 */
public final class FabricConstants {

  private static final String FABRIC_DIR_PROPERTY = "net.draravo.fabric-dir";

  /**
   * A -Dnet.labymod.fabric-dir JVM argument overrides the fallback.
   */
  public static Path fabricDir(Path fallback) {
    return fromArguments(FABRIC_DIR_PROPERTY, fallback);
  }

  /**
   * Reads a system property via {@code -D} JVM arguments.
   */
  public static Path fromArguments(String key, Path fallback) {
    String path = System.getProperty(key);
    // Only an unset property falls back.
    if (path == null) {
      return fallback;
    }
    return Path.of(path);
  }
}

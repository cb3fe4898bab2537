package net.draravo.addons.labyfabric.remap;

import java.nio.file.Path;

import net.draravo.addons.labyfabric.remap.modjar.support.RefmapDetector;

/**
 * Checks on mod jars before they are remapped.
 */
public final class RemapUtil {

  private RemapUtil() {
  }

  /**
   * Whether the jar's mixins need their annotations remapped: not every mixin config of the jar
   * carries a refmap inside the jar.
   */
  public static boolean requiresMixinRemap(Path jar) {
    return !RefmapDetector.allConfigsHaveRefmap(jar);
  }
}

/*
 * Registers a class transformer with the platform classloader at addon startup, but only when the
 * game version is 1.13 or newer; older versions return without registering anything.
 */
package net.draravo.addons.flux.core.entrypoint;

import net.draravo.api.addon.entrypoint.Entrypoint;
import net.draravo.api.loader.platform.PlatformClassloader;
import net.draravo.api.loader.platform.PlatformEnvironment;
import net.draravo.api.models.addon.annotation.AddonEntryPoint;
import net.draravo.api.models.version.Version;
import net.draravo.api.util.version.SemanticVersion;

@AddonEntryPoint(priority = 900)
public class FluxEntrypoint implements Entrypoint {

  private static final Version LEGACY_VERSION = new SemanticVersion("1.13");

  private static final String DEFAULT_PACKAGE = "net.draravo.addons.flux.core.transformer.";
  private static final String SODIUM_COMPATIBILITY_TRANSFORMER = buildName("SodiumCompatibilityTransformer");

  @Override
  public void initialize(Version version) {
    // isLowerThan means 1.13 itself still registers; e.g. 1.12 returns here, while 1.16 continues.
    if (version.isLowerThan(LEGACY_VERSION)) {
      return;
    }

    PlatformClassloader classloader = PlatformEnvironment.getPlatformClassloader();
    // The transformer is passed as a fully qualified class name string in the NORMAL phase, not as
    // a class reference.
    classloader.registerTransformer(
        PlatformClassloader.TransformerPhase.NORMAL, SODIUM_COMPATIBILITY_TRANSFORMER
    );
  }

  /**
   * Prefixes the transformer package, e.g. "SodiumCompatibilityTransformer" becomes
   * "net.draravo.addons.flux.core.transformer.SodiumCompatibilityTransformer".
   */
  private static String buildName(String name) {
    return DEFAULT_PACKAGE + name;
  }
}

/*
 * Addon entry point that registers two bytecode transformers with the platform class loader,
 * naming them by fully qualified class name. It skips registration entirely when the Minecraft
 * version is below 1.13. Both transformers are registered in the NORMAL phase, the vertex writer
 * first and then the Sodium compatibility transformer.
 */
package net.draravo.addons.flux.core.entrypoint;

import net.draravo.api.addon.entrypoint.Entrypoint;
import net.draravo.api.loader.platform.PlatformClassloader;
import net.draravo.api.loader.platform.PlatformEnvironment;
import net.draravo.api.models.addon.annotation.AddonEntryPoint;
import net.draravo.api.models.version.Version;
import net.draravo.api.util.version.SemanticVersion;

@AddonEntryPoint(
    priority = 900
)
public class FluxEntrypoint implements Entrypoint {

  /**
   * Lower bound for registering transformers; only versions below it are skipped, so 1.13 itself
   * registers them.
   */
  private static final Version LEGACY_VERSION = new SemanticVersion("1.13");

  /**
   * The trailing dot is needed because buildName joins by plain concatenation. For example, it
   * gives "net.draravo.addons.flux.core.transformer.FasterVertexWriterTransformer".
   */
  private static final String DEFAULT_PACKAGE = "net.draravo.addons.flux.core.transformer.";

  private static final String VERTEX_WRITER_TRANSFORMER = buildName("FasterVertexWriterTransformer");

  private static final String SODIUM_COMPATIBILITY_TRANSFORMER = buildName("SodiumCompatibilityTransformer");

  @Override
  public void initialize(Version minecraftVersion) {
    // Example: 1.12.2 is lower than 1.13 and returns here with nothing registered, while 1.20 goes
    // on to register both.
    if (minecraftVersion.isLowerThan(LEGACY_VERSION)) {
      return;
    }

    PlatformClassloader classloader = PlatformEnvironment.getPlatformClassloader();
    // Transformers are passed as class-name strings rather than classes, so the names built by
    // buildName must match real classes.
    classloader.registerTransformer(PlatformClassloader.TransformerPhase.NORMAL,
        VERTEX_WRITER_TRANSFORMER);

    classloader.registerTransformer(PlatformClassloader.TransformerPhase.NORMAL,
        SODIUM_COMPATIBILITY_TRANSFORMER);
  }

  private static String buildName(String name) {
    return DEFAULT_PACKAGE + name;
  }
}

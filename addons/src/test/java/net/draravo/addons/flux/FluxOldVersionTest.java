/*
 * Starts the host as game version 1.10.2, for which flux has no provider. Checks that the add-on
 * records the no-provider error, that no debugger overlay is registered, and that no class
 * transformer is added.
 */
package net.draravo.addons.flux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.draravo.addons.flux.core.debugger.DebuggerScreen;
import net.draravo.api.Laby;
import net.draravo.api.loader.platform.PlatformEnvironment;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;

/** A game version with no provider, below 1.13. */
class FluxOldVersionTest {

  @Test
  void noProviderGivesTheAddonsErrorAndNoTransformer() {
    // Set before start(), so the start runs as this version.
    System.setProperty(HostStart.VERSION_PROPERTY, "1.10.2");
    HostStart.start();

    assertEquals("No provider could be found for the current version: 1.10.2",
        HostStart.addon("flux").error().getMessage());
    assertTrue(Laby.labyAPI().screenOverlayHandler().findScreenOverlay(DebuggerScreen.class)
        .isEmpty());
    assertTrue(PlatformEnvironment.getPlatformClassloader().transformers().isEmpty());
  }
}

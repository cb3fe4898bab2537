/*
 * Starts with a mod whose class entry is three bytes that do not form a class file. The loader's
 * start-up then fails, and the entry point must not record it as launched.
 */
package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Map;

import net.draravo.addons.labyfabric.bootstrap.FabricEntrypoint;
import net.draravo.stubs.server.StaticWebServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** A loader whose start-up throws is not taken as launched. */
@ExtendWith(FabricFixture.Launched.class)
class KnotFailureTest {

  @Test
  void aModThatCannotBeRemappedStopsTheLaunch() throws Exception {
    try (StaticWebServer web = FabricFixture.serve()) {
      FabricFixture.start(Map.of("broken.jar", FabricFixture.mod(
          "{\"id\":\"broken\",\"version\":\"1.0.0\"}", Map.of("broken/Bad.class", new byte[]{1, 2, 3}))));

      assertFalse(FabricEntrypoint.isLoaderLaunched());
    }
  }
}

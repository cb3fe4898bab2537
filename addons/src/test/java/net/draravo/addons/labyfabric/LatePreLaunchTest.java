package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import net.draravo.stubs.server.StaticWebServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 12: the late entry point runs the mods' preLaunch entrypoints after the launch. */
@ExtendWith(FabricFixture.Launched.class)
class LatePreLaunchTest {

  @Test
  void preLaunchEntrypointsRunOnce() throws Exception {
    try (StaticWebServer web = FabricFixture.serve()) {
      FabricFixture.start(Map.of("example.jar", FabricFixture.mod("{\"id\":\"example\",\"version\":\"1.0.0\","
          + "\"entrypoints\":{\"preLaunch\":[\"net.draravo.addons.labyfabric.ExamplePreLaunch\"]}}", Map.of())));
    }
    assertEquals(1, ExamplePreLaunch.RUNS.get());
  }
}

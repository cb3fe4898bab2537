package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.draravo.addons.labyfabric.bootstrap.FabricEntrypoint;
import net.draravo.api.Laby;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.modloader.ModLoaderInitializeEvent;
import net.draravo.api.modloader.ModLoaderRegistry;
import net.draravo.stubs.server.StaticWebServer;
import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.junit.jupiter.api.Test;

/** Job 7: the start runs the bootstrap for 1.20.1; the loader is fetched, patched and launched. */
class BootstrapTest {

  private final List<String> phases = new ArrayList<>();

  @Subscribe
  public void onInitialize(ModLoaderInitializeEvent event) {
    this.phases.add(event.phase() + " " + event.modLoader().getId());
  }

  @Test
  void startFetchesPatchesAndLaunchesTheLoader() throws Exception {
    Laby.labyAPI().eventBus().registerListener(this);
    try (StaticWebServer web = FabricFixture.serve()) {
      Path fabricDir = FabricFixture.start(Map.of("example.jar", FabricFixture.mod(
          "{\"id\":\"example\",\"version\":\"1.0.0\",\"depends\":{\"minecraft\":\"*\"}}", Map.of())));

      assertTrue(Files.isDirectory(fabricDir.resolve("1.20.1/config")));
      assertEquals(List.of("PRE fabricloader", "POST fabricloader"), this.phases);
      assertEquals(FabricEntrypoint.getModLoader(), ModLoaderRegistry.instance().getById("fabricloader"));
      assertEquals("0.16.14", FabricEntrypoint.getCurrentFabricLoaderVersion());
      try (var patched = Files.list(fabricDir.resolve("patched"))) {
        assertTrue(patched.anyMatch(jar -> jar.getFileName().toString().startsWith("fabric-loader-0.16.14-patched-")));
      }
      assertTrue(FabricEntrypoint.isLoaderLaunched());
      assertTrue(FabricLoaderImpl.INSTANCE.isModLoaded("example"));
      assertEquals("named", System.getProperty("labyfabric.runtimeNamespace"));
    }
  }
}

/*
 * Runs the full Fabric bootstrap against the loopback fixture and inspects what it leaves. The
 * test instance registers itself on the event bus before the start, because the events fire during
 * start(). onInitialize logs each loader initialize phase, and onModLoad cancels the mod with id
 * bad. The assertions then read the folder layout, the registry, the loaded loader class's jar,
 * the mods and a system property. Last, the test opens the add-on's settings and reads the status
 * text.
 */
package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.draravo.addons.labyfabric.bootstrap.FabricEntrypoint;
import net.draravo.addons.labyfabric.gui.widget.ModStatusWidget;
import net.draravo.api.Laby;
import net.draravo.api.client.gui.screen.activity.Activity;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.modloader.ModLoadEvent;
import net.draravo.api.event.modloader.ModLoaderInitializeEvent;
import net.draravo.api.modloader.ModLoaderRegistry;
import net.draravo.core.start.HostStart;
import net.draravo.stubs.server.StaticWebServer;
import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The start runs the bootstrap for 1.20.1; the loader is fetched, patched and launched, and
 * the patched loader's mod filter drops the mod whose load event is cancelled; the add-on's
 * settings show the loader version and the mod count.
 */
@ExtendWith(FabricFixture.Launched.class)
class BootstrapTest {

  /**
   * Filled by onInitialize in event order, as "PHASE loaderId".
   */
  private final List<String> phases = new ArrayList<>();

  @Subscribe
  public void onInitialize(ModLoaderInitializeEvent event) {
    this.phases.add(event.phase() + " " + event.modLoader().getId());
  }

  @Subscribe
  public void onModLoad(ModLoadEvent event) {
    // Set for every mod, so each id other than bad is explicitly left uncancelled.
    event.setCancelled(event.modInfo().getId().equals("bad"));
  }

  @Test
  void startFetchesPatchesAndLaunchesTheLoader() throws Exception {
    Laby.labyAPI().eventBus().registerListener(this);
    try (StaticWebServer web = FabricFixture.serve()) {
      // example depends on minecraft and bad has no dependencies; only bad should be filtered out.
      Path fabricDir = FabricFixture.start(Map.of("example.jar", FabricFixture.mod(
          "{\"id\":\"example\",\"version\":\"1.0.0\",\"depends\":{\"minecraft\":\"*\"}}", Map.of()),
          "bad.jar", FabricFixture.mod("{\"id\":\"bad\",\"version\":\"1.0.0\"}", Map.of())));

      assertTrue(Files.isDirectory(fabricDir.resolve("1.20.1/config")));
      assertEquals(List.of("PRE fabricloader", "POST fabricloader"), this.phases);
      assertEquals(FabricEntrypoint.getModLoader(), ModLoaderRegistry.instance().getById("fabricloader"));
      // The jar FabricLoaderImpl came from, found through its code source, must be the patched
      // copy.
      Path loaderJar = Path.of(FabricLoaderImpl.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      assertEquals(fabricDir.resolve("patched"), loaderJar.getParent());
      // The name starts with the stable loader version the fixture's meta lists, 0.16.14, not the
      // 0.17.0 beta.
      assertTrue(loaderJar.getFileName().toString().startsWith("fabric-loader-0.16.14-patched-"));
      assertTrue(FabricEntrypoint.isLoaderLaunched());
      assertTrue(FabricLoaderImpl.INSTANCE.isModLoaded("example"));
      assertFalse(FabricLoaderImpl.INSTANCE.isModLoaded("bad"));
      assertEquals("named", System.getProperty("labyfabric.runtimeNamespace"));

      HostStart.openSettings("labyfabric");
      // The settings screen is an Activity; the first child of its document is the status widget,
      // and that widget's first child holds the text.
      ModStatusWidget status = (ModStatusWidget) ((Activity) Laby.labyAPI().minecraft().minecraftWindow()
          .currentLabyScreen()).document().getChildren().get(0);
      // The count is read from the loader, not fixed at the two jars, and bad is not among them.
      assertEquals("Fabric Loader 0.16.14\n" + FabricLoaderImpl.INSTANCE.getAllMods().size() + " mods loaded",
          ((ComponentWidget) status.getChildren().get(0)).component().plainText());
    }
  }
}

package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import net.draravo.addons.labyfabric.gui.widget.ModStatusWidget;
import net.draravo.api.Laby;
import net.draravo.api.client.gui.screen.activity.Activity;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.models.OperatingSystem;
import net.draravo.core.start.HostStart;
import net.draravo.stubs.server.StaticWebServer;

import org.junit.jupiter.api.Test;

/** The mods-folder button and the status widget, here with the meta service down. */
class SettingsWidgetTest {

  @Test
  void opensModsFolderAndShowsTheErrorLine() throws Exception {
    Path fabricDir;
    try (StaticWebServer web = new StaticWebServer()) {
      System.setProperty("net.draravo.fabric.meta-url", web.url() + "v2/versions");
      fabricDir = FabricFixture.start(Map.of());
    }
    FabricAddon addon = (FabricAddon) HostStart.addon("labyfabric").instance();
    addon.configuration().openModsFolder();
    assertTrue(OperatingSystem.getOpened().contains(fabricDir.resolve("1.20.1/mods").toUri()));

    HostStart.openSettings("labyfabric");
    ModStatusWidget widget = (ModStatusWidget) ((Activity) Laby.labyAPI().minecraft().minecraftWindow()
        .currentLabyScreen()).document().getChildren().get(0);
    assertEquals("Fabric Loader is not installed\n\nThe Fabric Loader could not be downloaded",
        ((ComponentWidget) widget.getChildren().get(0)).component().plainText());
  }
}

package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.draravo.addons.labyfabric.gui.widget.ModStatusWidget;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.modloader.ModLoader;
import net.draravo.api.modloader.ModLoaderRegistry;
import net.draravo.api.modloader.mod.ModInfo;
import net.draravo.stubs.server.StaticWebServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The host's view of the launched loader and its mods. */
@ExtendWith(FabricFixture.Launched.class)
class ModLoaderViewTest {

  @Test
  void hostSeesLoaderAndMods() throws Exception {
    Path fabricDir;
    try (StaticWebServer web = FabricFixture.serve()) {
      fabricDir = FabricFixture.start(Map.of("example.jar", FabricFixture.mod(
          "{\"id\":\"example\",\"version\":\"2.1.0\",\"name\":\"Example\",\"authors\":[\"Ann\"]}", Map.of())));
    }
    ModLoader loader = ModLoaderRegistry.instance().getById("fabricloader");
    assertEquals("0.16.14", loader.version().toString());
    assertEquals("named", loader.getExpectedMappingNamespace());
    assertEquals(List.of(fabricDir.resolve("1.20.1/mods")), List.copyOf(loader.getModDirectoryPaths()));
    assertEquals(List.of("minecraft", "labymod", "fabricloader", "example"),
        loader.getModInfos().stream().map(ModInfo::getId).toList());
    ModInfo example = loader.getModInfo("example");
    assertEquals("Example 2.1.0 [Ann]", example.getDisplayName() + " " + example.version() + " " + example.getAuthors());

    ModStatusWidget widget = new ModStatusWidget();
    widget.initialize(null);
    assertEquals("Fabric Loader 0.16.14\n4 mods loaded",
        ((ComponentWidget) widget.getChildren().get(0)).component().plainText());
  }
}

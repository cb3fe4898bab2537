package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonParser;
import net.draravo.addons.labyfabric.bootstrap.FabricEntrypoint;
import net.draravo.addons.labyfabric.provider.LabyFabricLoadStatusBridge;
import net.draravo.addons.labyfabric.provider.LabyFabricModFilterBridge;
import net.draravo.addons.labyfabric.provider.LabyMappingResolverBridge;
import net.draravo.addons.labyfabric.remap.mappings.MappingMerger;
import net.draravo.api.Laby;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.modloader.ModLoadEvent;
import net.draravo.stubs.server.StaticWebServer;
import net.fabricmc.loader.impl.discovery.ModCandidateImpl;
import net.fabricmc.loader.impl.metadata.LoaderModMetadata;

import org.junit.jupiter.api.Test;

/** Job 9: the bridges that the patched loader calls. */
class BridgesTest {

  @Subscribe
  public void onModLoad(ModLoadEvent event) {
    event.setCancelled(event.modInfo().getId().equals("bad"));
  }

  @Test
  void filterLoadStatusAndMappingResolver() throws Exception {
    LabyFabricLoadStatusBridge.captureLoadException(new IllegalStateException("Mod a requires b"));
    try (StaticWebServer web = new StaticWebServer()) {
      System.setProperty("net.draravo.fabric.meta-url", web.url() + "v2/versions");
      FabricFixture.start(java.util.Map.of());
    }
    assertTrue(FabricEntrypoint.hasNetworkFailure());
    assertEquals("Fabric:The mods could not be loaded. See the Fabric settings for details.",
        Laby.references().notificationController().getPushed().get(0).text().plainText());

    Laby.labyAPI().eventBus().registerListener(this);
    List<ModCandidateImpl> mods = new ArrayList<>();
    for (String id : List.of("good", "bad")) {
      mods.add(new ModCandidateImpl(List.of(), LoaderModMetadata.parse(JsonParser.parseString(
          "{\"id\":\"" + id + "\",\"version\":\"1.0.0\"}").getAsJsonObject()), true));
    }
    LabyFabricModFilterBridge.filter(mods);
    assertEquals(List.of("good"), mods.stream().map(ModCandidateImpl::getId).toList());

    Path dir = Files.createTempDirectory("mappings");
    LabyMappingResolverBridge.install(new MappingMerger().mergeIntermediaryAndMojmap(
        Files.writeString(dir.resolve("i.tiny"), FabricFixture.INTERMEDIARY),
        Files.writeString(dir.resolve("m.txt"), FabricFixture.MOJMAP)), "named");
    assertEquals("net.minecraft.client.Minecraft",
        LabyMappingResolverBridge.mapClassName("intermediary", "net.minecraft.class_1"));
    assertEquals("net.minecraft.class_1",
        LabyMappingResolverBridge.unmapClassName("intermediary", "net.minecraft.client.Minecraft"));
    assertEquals("runTick", LabyMappingResolverBridge.mapMethodName("intermediary",
        "net.minecraft.class_1", "method_2", "()V"));
    assertEquals("fps", LabyMappingResolverBridge.mapFieldName("intermediary",
        "net.minecraft.class_1", "field_3", "I"));
    assertEquals("method_9", LabyMappingResolverBridge.mapMethodName("intermediary",
        "net.minecraft.class_1", "method_9", "()V"));
  }
}

package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.draravo.addons.labyfabric.remap.MappingService;
import net.draravo.stubs.server.StaticWebServer;
import net.fabricmc.mappingio.tree.MappingTree;

import org.junit.jupiter.api.Test;

/** Intermediary, official (ProGuard) and yarn files merged into one tree and jar. */
class MappingsTest {

  @Test
  void mergesTheThreeFilesAndBuildsTheJar() throws Exception {
    MappingService service;
    MappingTree tree;
    try (StaticWebServer web = FabricFixture.serve()) {
      service = new MappingService(Files.createTempDirectory("fabric"));
      tree = service.loadMappings("1.20.1");
    }
    assertEquals(List.of("intermediary", "yarn", "named"), tree.getDstNamespaces());
    MappingTree.ClassMapping game = tree.getClass("a");
    assertEquals(List.of("net/minecraft/class_1", "net/minecraft/client/MinecraftClient",
        "net/minecraft/client/Minecraft"), List.of(game.getName(0), game.getName(1), game.getName(2)));
    MappingTree.MethodMapping tick = game.getMethod("b", "()V");
    assertEquals(List.of("method_2", "tick", "runTick"), List.of(tick.getName(0), tick.getName(1), tick.getName(2)));
    assertEquals("fps", game.getField("c", "I").getName(2));

    Path jar = service.createMergedMappingsJar("1.20.1", tree);
    String tiny = new String(FabricFixture.read(jar).get("mappings/mappings.tiny"), StandardCharsets.UTF_8);
    assertTrue(tiny.startsWith("tiny\t2\t0\tofficial\tintermediary\tyarn\tnamed\n"));
    assertTrue(tiny.contains("c\ta\tnet/minecraft/class_1\tnet/minecraft/client/MinecraftClient\tnet/minecraft/client/Minecraft"));
    assertNull(service.loadMappings("26.1"));
  }
}

package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import net.draravo.api.mapping.MixinRemapperInjector;
import net.draravo.stubs.server.StaticWebServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.spongepowered.asm.mixin.extensibility.IRemapper;

/** The remappers that the bootstrap gives the host's Mixin environment. */
@ExtendWith(FabricFixture.Launched.class)
class MixinRemapperTest {

  @Test
  void remappersMapThroughTheTree() throws Exception {
    try (StaticWebServer web = FabricFixture.serve()) {
      FabricFixture.start(Map.of());
    }
    List<IRemapper> remappers = MixinRemapperInjector.instance().getRemappers();
    assertEquals(List.of("intermediary-to-official", "yarn-to-official"),
        remappers.stream().map(IRemapper::getName).toList());
    IRemapper intermediary = remappers.get(0);
    assertEquals("net/minecraft/client/Minecraft", intermediary.map("net/minecraft/class_1"));
    assertEquals("fps", intermediary.mapFieldName("net/minecraft/class_1", "field_3", "I"));
    assertEquals("runTick", intermediary.mapMethod("net/minecraft/class_1", "method_2", "()V").getName());
    assertEquals("()Lnet/minecraft/client/Minecraft;", intermediary.mapDesc("()Lnet/minecraft/class_1;"));
    assertEquals("unknown", intermediary.mapMethodName("net/minecraft/class_1", "unknown", "()V"));
    assertEquals("net/minecraft/client/Minecraft", remappers.get(1).map("net/minecraft/client/MinecraftClient"));
  }
}

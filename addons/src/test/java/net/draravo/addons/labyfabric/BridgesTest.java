/*
 * Starts with one mod that depends on an id no jar provides, then checks the recorded failure and
 * the pushed notification. It then queries the loader's mapping resolver. In the fixture, official
 * class a is intermediary net/minecraft/class_1, method b is method_2 and field c is field_3. The
 * named results are the Mojang names from client.txt, not yarn's, so for example method_2 becomes
 * runTick rather than tick.
 */
package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.draravo.addons.labyfabric.bootstrap.FabricEntrypoint;
import net.draravo.api.Laby;
import net.draravo.stubs.server.StaticWebServer;
import net.fabricmc.loader.api.MappingResolver;
import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The bridges that the patched loader calls during the launch (the mod filter's in
 * BootstrapTest): the load failure reaches FabricAddon's notification, and the loader's mapping
 * resolver maps through the merged tree.
 */
@ExtendWith(FabricFixture.Launched.class)
class BridgesTest {

  @Test
  void loadFailureIsReportedAndResolverMapsThroughTheTree() throws Exception {
    try (StaticWebServer web = FabricFixture.serve()) {
      // The server closes before the assertions; everything they check was fetched during start().
      FabricFixture.start(Map.of("broken.jar", FabricFixture.mod(
          "{\"id\":\"broken\",\"version\":\"1.0.0\",\"depends\":{\"missing\":\"*\"}}", Map.of())));
    }
    assertTrue(FabricEntrypoint.isLoaderLaunched());
    // The loader still counts as launched even though mod loading failed.
    assertEquals("Mod broken requires missing, which is missing!", FabricEntrypoint.getLoadException().getMessage());
    assertEquals("Error: The mods could not be loaded. See the Fabric settings for details.",
        Laby.references().notificationController().getPushed().get(0).text().plainText());

    MappingResolver resolver = FabricLoaderImpl.INSTANCE.getMappingResolver();
    // class_1 maps back to official a, and a maps to the Mojang name.
    assertEquals("net.minecraft.client.Minecraft", resolver.mapClassName("intermediary", "net.minecraft.class_1"));
    assertEquals("net.minecraft.class_1", resolver.unmapClassName("intermediary", "net.minecraft.client.Minecraft"));
    assertEquals("runTick", resolver.mapMethodName("intermediary", "net.minecraft.class_1", "method_2", "()V"));
    assertEquals("fps", resolver.mapFieldName("intermediary", "net.minecraft.class_1", "field_3", "I"));
    // A name absent from the tree comes back unchanged.
    assertEquals("method_9", resolver.mapMethodName("intermediary", "net.minecraft.class_1", "method_9", "()V"));
  }
}

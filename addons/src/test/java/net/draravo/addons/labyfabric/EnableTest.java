/*
 * Starts the host without disabling the OptiFine add-on, which FabricFixture.start does disable.
 * The Fabric add-on still registers its settings, but the bootstrap stops before any loader is
 * registered and pushes exactly one error notification.
 */
package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.draravo.addons.labyfabric.bootstrap.FabricEntrypoint;
import net.draravo.api.Laby;
import net.draravo.api.modloader.ModLoaderRegistry;
import net.draravo.api.notification.Notification;
import net.draravo.core.start.HostStart;

import org.junit.jupiter.api.Test;

/** The add-on and the bootstrap's early return with the shader add-on present. */
class EnableTest {

  @Test
  void shaderAddonPresentSkipsTheBootstrapAndWarns() {
    HostStart.start();

    assertTrue(HostStart.settingCategories().containsKey("labyfabric"));
    assertTrue(FabricEntrypoint.isOptiFinePresent());
    // Nothing is registered, because the bootstrap returned before creating the loader.
    assertNull(ModLoaderRegistry.instance().getById("fabricloader"));
    List<Notification> pushed = Laby.references().notificationController().getPushed();
    // Exactly one notification, so the early return pushes no second message.
    assertEquals(1, pushed.size());
    assertEquals("Error: Fabric mods cannot run together with the OptiFine add-on.",
        pushed.get(0).text().plainText());
    assertEquals("Fabric", pushed.get(0).title().plainText());
  }
}

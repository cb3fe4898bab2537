/*
 * Checks, on a 1.20.6 host, that the labyfabric addon's storage is the versioned one and that its
 * mods-list integration reports itself unavailable.
 */
package net.draravo.addons.labyfabric.v1_20_6;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.draravo.addons.labyfabric.core.generated.DefaultReferenceStorage;
import net.draravo.addons.labyfabric.integration.modmenu.ModMenuIntegration;
import net.draravo.addons.labyfabric.v1_20_6.generated.VersionedReferenceStorage;
import net.draravo.core.start.HostStart;

import org.junit.jupiter.api.Test;

/** 1.20.6's storage is picked from the services file; without the mods-list mod no screen. */
class ModMenuIntegrationTest {

  @Test
  void versionedStorageGivesTheIntegrationWithoutScreen() {
    System.setProperty(HostStart.VERSION_PROPERTY, "1.20.6");
    HostStart.start();

    // Cast to the base type; the next assertion checks for the versioned subclass.
    DefaultReferenceStorage storage = (DefaultReferenceStorage) HostStart.addon("labyfabric").referenceStorage();
    assertTrue(storage instanceof VersionedReferenceStorage);
    ModMenuIntegration integration = storage.getModMenuIntegration();
    assertFalse(integration.isAvailable());
    // An unavailable integration yields null, not a screen.
    assertNull(integration.createModsScreen());
  }
}

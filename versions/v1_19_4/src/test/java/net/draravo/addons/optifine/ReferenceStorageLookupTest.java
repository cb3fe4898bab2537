/*
 * Checks that the optifine addon's reference storage follows the running version: 1.19.4 gets its
 * versioned storage with versioned accessors, while 1.8.9 gets the base storage with neither
 * accessor set.
 */
package net.draravo.addons.optifine;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.draravo.addons.optifine.core.generated.DefaultReferenceStorage;
import net.draravo.addons.optifine.v1_19_4.client.gfx.renderer.shader.VersionedShaderAccessor;
import net.draravo.addons.optifine.v1_19_4.generated.VersionedReferenceStorage;
import net.draravo.addons.optifine.v1_19_4.gui.VersionedScreenHandler;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;

class ReferenceStorageLookupTest {

  /**
   * Sets the version property, then starts the host and returns the addon's storage as the base
   * type so both tests can inspect it the same way.
   */
  private static DefaultReferenceStorage startWith(String version) {
    System.setProperty(HostStart.VERSION_PROPERTY, version);
    HostStart.start();
    return (DefaultReferenceStorage) HostStart.addon("optifine").referenceStorage();
  }

  @Test
  void runningVersionPicksItsStorage() {
    DefaultReferenceStorage storage = startWith("1.19.4");
    assertInstanceOf(VersionedReferenceStorage.class, storage);
    assertInstanceOf(VersionedShaderAccessor.class, storage.shaderAccessor());
    assertInstanceOf(VersionedScreenHandler.class, storage.screenHandler());
    // Both calls return the same accessor: the storage keeps one instance rather than building a
    // new one per call.
    assertSame(storage.shaderAccessor(), storage.shaderAccessor());
  }

  @Test
  void versionWithoutPackageFallsBackToDefault() {
    DefaultReferenceStorage storage = startWith("1.8.9");
    assertSame(DefaultReferenceStorage.class, storage.getClass());
    assertNull(storage.shaderAccessor());
    assertNull(storage.screenHandler());
  }
}

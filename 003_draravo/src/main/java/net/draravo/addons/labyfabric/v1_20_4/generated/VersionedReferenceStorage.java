/*
 * Supplies the version-specific ModMenuIntegration through a reference built from the interface
 * type and a constructor reference to VersionedModMenuIntegration. getModMenuIntegration delegates
 * to that reference, and isVersion always returns true. The class extends DefaultReferenceStorage
 * and is marked as a version-specific ReferenceStorageAccessor service.
 */
package net.draravo.addons.labyfabric.v1_20_4.generated;

import net.draravo.addons.labyfabric.core.generated.DefaultReferenceStorage;
import net.draravo.addons.labyfabric.integration.modmenu.ModMenuIntegration;
import net.draravo.addons.labyfabric.v1_20_4.integration.modmenu.VersionedModMenuIntegration;
import net.draravo.api.reference.NullableSingletonReference;
import net.draravo.api.reference.Reference;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.service.annotation.AutoService;

import org.jetbrains.annotations.Nullable;

@AutoService(value = ReferenceStorageAccessor.class, versionSpecific = true)
public class VersionedReferenceStorage extends DefaultReferenceStorage
    implements ReferenceStorageAccessor {

  /**
   * Assigned once in the constructor and never reassigned, so every call to getModMenuIntegration
   * goes through this same reference.
   */
  private final Reference<ModMenuIntegration> modMenuIntegrationReference;

  public VersionedReferenceStorage() {
    this.modMenuIntegrationReference = new NullableSingletonReference<>(ModMenuIntegration.class,
        VersionedModMenuIntegration::new);
  }

  @Nullable
  @Override
  public ModMenuIntegration getModMenuIntegration() {
    // The reference may yield null, as the annotation allows, so callers must check the result
    // before using it.
    return this.modMenuIntegrationReference.get();
  }

  /**
   * Marks this class as a versioned reference storage.
   *
   * @return true if this class is a versioned reference storage
   */
  public boolean isVersion() {
    return true;
  }
}

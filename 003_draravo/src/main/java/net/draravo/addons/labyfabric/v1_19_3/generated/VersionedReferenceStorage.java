/*
 * Supplies the ModMenuIntegration for this version through a reference that wraps a factory for
 * the versioned integration, and hands it out through getModMenuIntegration. The AutoService
 * annotation declares the class as a version-specific ReferenceStorageAccessor.
 */
package net.draravo.addons.labyfabric.v1_19_3.generated;

import net.draravo.addons.labyfabric.core.generated.DefaultReferenceStorage;
import net.draravo.addons.labyfabric.integration.modmenu.ModMenuIntegration;
import net.draravo.addons.labyfabric.v1_19_3.integration.modmenu.VersionedModMenuIntegration;
import net.draravo.api.reference.NullableSingletonReference;
import net.draravo.api.reference.Reference;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.service.annotation.AutoService;

import org.jetbrains.annotations.Nullable;

@AutoService(value = ReferenceStorageAccessor.class, versionSpecific = true)
public class VersionedReferenceStorage extends DefaultReferenceStorage implements ReferenceStorageAccessor {

  /**
   * The lambda holds back the integration's construction, and so its reflective class lookup,
   * until the reference invokes it.
   */
  private final Reference<ModMenuIntegration> modMenuIntegrationReference =
      new NullableSingletonReference(ModMenuIntegration.class, () ->
          new VersionedModMenuIntegration());

  @Override
  @Nullable
  public ModMenuIntegration getModMenuIntegration() {
    // Callers must handle null, as the Nullable annotation allows.
    return this.modMenuIntegrationReference.get();
  }

  public boolean isVersion() {
    return true;
  }
}

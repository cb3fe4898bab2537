/*
 * Version-specific reference storage, registered as a ReferenceStorageAccessor service, that adds
 * a ModMenu integration on top of the default references. The integration is held in a nullable
 * singleton reference set up in the constructor with a factory that creates a
 * VersionedModMenuIntegration.
 */
package net.draravo.addons.labyfabric.v1_18_2.generated;

import net.draravo.addons.labyfabric.core.generated.DefaultReferenceStorage;
import net.draravo.addons.labyfabric.integration.modmenu.ModMenuIntegration;
import net.draravo.addons.labyfabric.v1_18_2.integration.modmenu.VersionedModMenuIntegration;
import net.draravo.api.reference.NullableSingletonReference;
import net.draravo.api.reference.Reference;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.service.annotation.AutoService;

import org.jetbrains.annotations.Nullable;

@AutoService(value = ReferenceStorageAccessor.class, versionSpecific = true)
public class VersionedReferenceStorage extends DefaultReferenceStorage implements ReferenceStorageAccessor {

  private final Reference<ModMenuIntegration> modMenuIntegrationReference;

  public VersionedReferenceStorage() {
    // The factory is only passed in here; the integration object is created by the reference, not
    // by this constructor.
    this.modMenuIntegrationReference = new NullableSingletonReference<>(ModMenuIntegration.class, () -> new VersionedModMenuIntegration());
  }

  @Override
  @Nullable
  public ModMenuIntegration getModMenuIntegration() {
    // The result is whatever the reference yields and is marked nullable, so callers must handle
    // null.
    return this.modMenuIntegrationReference.get();
  }

  public boolean isVersion() {
    return true;
  }
}

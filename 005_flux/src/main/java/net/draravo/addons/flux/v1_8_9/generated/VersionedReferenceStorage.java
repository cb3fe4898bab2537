/*
 * Registers as the version-specific ReferenceStorageAccessor through AutoService. It inherits
 * everything from DefaultReferenceStorage except isVersion, which always returns true.
 */
package net.draravo.addons.flux.v1_8_9.generated;

import net.draravo.addons.flux.core.generated.DefaultReferenceStorage;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.service.annotation.AutoService;

@AutoService(value = ReferenceStorageAccessor.class, versionSpecific = true)
public class VersionedReferenceStorage extends DefaultReferenceStorage implements ReferenceStorageAccessor {

  @Override
  public boolean isVersion() {
    return true;
  }

}

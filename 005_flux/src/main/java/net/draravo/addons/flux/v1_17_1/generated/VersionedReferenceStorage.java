/*
 * Registers DefaultReferenceStorage as the version-specific ReferenceStorageAccessor service
 * through AutoService, and adds only isVersion.
 */
package net.draravo.addons.flux.v1_17_1.generated;

import net.draravo.addons.flux.core.generated.DefaultReferenceStorage;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.service.annotation.AutoService;

@AutoService(value = ReferenceStorageAccessor.class, versionSpecific = true)
public class VersionedReferenceStorage extends DefaultReferenceStorage
    implements ReferenceStorageAccessor {

  /**
   * This class always returns true.
   */
  public boolean isVersion() {
    return true;
  }

}

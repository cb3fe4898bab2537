/*
 * Exposes DefaultReferenceStorage's behavior as the version-specific ReferenceStorageAccessor
 * service through AutoService; its only added member, isVersion, answers true without reading any
 * state.
 */
package net.draravo.addons.flux.v1_21_3.generated;

import net.draravo.addons.flux.core.generated.DefaultReferenceStorage;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.service.annotation.AutoService;

@AutoService(value = ReferenceStorageAccessor.class, versionSpecific = true)
public class VersionedReferenceStorage extends DefaultReferenceStorage implements ReferenceStorageAccessor {

  /**
   * Always returns true.
   */
  public boolean isVersion() {
    return true;
  }
}

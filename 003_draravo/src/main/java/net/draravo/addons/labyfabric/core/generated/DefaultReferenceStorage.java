/*
 * Reference storage that is registered as a ReferenceStorageAccessor service. Its mod-menu lookup
 * always returns null, and callers check for null before using it.
 */
package net.draravo.addons.labyfabric.core.generated;

import net.draravo.addons.labyfabric.integration.modmenu.ModMenuIntegration;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.service.annotation.AutoService;

import org.jetbrains.annotations.Nullable;

@AutoService(ReferenceStorageAccessor.class)
public class DefaultReferenceStorage implements ReferenceStorageAccessor {

  @Nullable
  public ModMenuIntegration getModMenuIntegration() {
    return null;
  }
}

package net.draravo.addons.labyfabric.core.generated;

import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.service.annotation.AutoService;

/**
 * Generated service implementation to create lookups for reference classes.
 */
@AutoService(ReferenceStorageAccessor.class)
public class DefaultReferenceStorage implements ReferenceStorageAccessor {

}

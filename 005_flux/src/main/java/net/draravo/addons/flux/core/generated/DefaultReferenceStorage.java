/*
 * Empty implementation of ReferenceStorageAccessor, registered as a service through the
 * AutoService annotation.
 */
package net.draravo.addons.flux.core.generated;

import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.service.annotation.AutoService;

@AutoService(ReferenceStorageAccessor.class)
public class DefaultReferenceStorage implements ReferenceStorageAccessor {
}

/*
 * Lets code attach a bxe to an object and read it back.
 */
package net.draravo.addons.flux.v1_21_5.util;

import unnamed.bxe;

public interface EntityRenderStateExtension {

  bxe flux$getEntity();

  void flux$setEntity(bxe entity);
}

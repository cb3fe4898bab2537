package net.draravo.addons.flux.v1_21_3.util;

import unnamed.bvk;

/**
 * Cast target for reaching the entity slot the mixin adds to gxv.
 */
public interface EntityRenderStateExtension {

  bvk flux$getEntity();

  void flux$setEntity(bvk entity);
}

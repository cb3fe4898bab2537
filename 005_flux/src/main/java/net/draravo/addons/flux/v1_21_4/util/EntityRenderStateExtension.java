/*
 * Accessor pair that MixinEntityRenderState mixes into gyl to attach a bum to it.
 */
package net.draravo.addons.flux.v1_21_4.util;

import unnamed.bum;

public interface EntityRenderStateExtension {

  bum flux$getEntity();

  void flux$setEntity(bum entity);
}

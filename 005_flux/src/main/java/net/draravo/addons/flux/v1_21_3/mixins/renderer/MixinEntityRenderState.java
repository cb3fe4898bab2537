/*
 * Adds a bvk field to each gxv. Code reads and writes it through EntityRenderStateExtension after
 * casting the gxv to that interface.
 */
package net.draravo.addons.flux.v1_21_3.mixins.renderer;

import net.draravo.addons.flux.v1_21_3.util.EntityRenderStateExtension;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import unnamed.bvk;
import unnamed.gxv;

@Mixin(gxv.class)
public class MixinEntityRenderState implements EntityRenderStateExtension {

  /**
   * Null until flux$setEntity runs on this instance.
   */
  @Unique private bvk flux$entity;

  @Override
  public bvk flux$getEntity() {
    return this.flux$entity;
  }

  @Override
  public void flux$setEntity(bvk entity) {
    this.flux$entity = entity;
  }
}

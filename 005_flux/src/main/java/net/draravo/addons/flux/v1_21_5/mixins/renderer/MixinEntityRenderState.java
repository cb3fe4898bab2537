/*
 * Gives each hec a bxe reference through EntityRenderStateExtension. The value lives in a
 * mixin-unique field so it cannot clash with the target's own members, and it reads null until
 * flux$setEntity is called.
 */
package net.draravo.addons.flux.v1_21_5.mixins.renderer;

import net.draravo.addons.flux.v1_21_5.util.EntityRenderStateExtension;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import unnamed.bxe;
import unnamed.hec;

@Mixin(hec.class)
public class MixinEntityRenderState implements EntityRenderStateExtension {

  @Unique
  private bxe flux$entity;

  @Override
  public bxe flux$getEntity() {
    return this.flux$entity;
  }

  @Override
  public void flux$setEntity(bxe entity) {
    this.flux$entity = entity;
  }
}

/*
 * Gives every gyl a bum slot through EntityRenderStateExtension, so code that casts a gyl to that
 * interface can attach a bum and later read it back.
 */
package net.draravo.addons.flux.v1_21_4.mixins.renderer;

import net.draravo.addons.flux.v1_21_4.util.EntityRenderStateExtension;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import unnamed.bum;
import unnamed.gyl;

@Mixin(gyl.class)
public class MixinEntityRenderState implements EntityRenderStateExtension {

  /**
   * Null until flux$setEntity is called on this instance.
   */
  @Unique private bum flux$entity;

  @Override
  public bum flux$getEntity() {
    return this.flux$entity;
  }

  @Override
  public void flux$setEntity(bum entity) {
    this.flux$entity = entity;
  }
}

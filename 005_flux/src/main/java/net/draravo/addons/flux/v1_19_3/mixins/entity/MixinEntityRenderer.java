/*
 * Gives fip an accessor that calls only the shadowed a with entity.C_() as the name, bypassing the
 * full render, and only when b(entity) returns true. The dispatcher mixin calls it for culled
 * entities.
 */
package net.draravo.addons.flux.v1_19_3.mixins.entity;

import net.draravo.addons.flux.v1_19_3.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.bdr;
import unnamed.eed;
import unnamed.fdv;
import unnamed.fip;
import unnamed.ss;

@Mixin(fip.class)
public abstract class MixinEntityRenderer<T extends bdr> implements EntityRendererAccessor<T> {

  @Override
  public void renderJustTheName(
      T entity,
      eed stack,
      fdv multiBufferSource,
      int packedLight
  ) {
    if (this.b(entity)) {
      this.a(entity, entity.C_(), stack, multiBufferSource, packedLight);
    }
  }

  @Shadow
  protected abstract void a(T entity, ss name, eed stack, fdv multiBufferSource, int packedLight);

  @Shadow
  protected abstract boolean b(T entity);
}

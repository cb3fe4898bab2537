/*
 * Implements renderJustTheName on fek using two of its own shadowed methods. b decides whether to
 * continue, and a receives the entity, its C_() value, the stack, the buffers and the packed
 * light.
 */
package net.draravo.addons.flux.v1_19_2.mixins.entity;

import net.draravo.addons.flux.v1_19_2.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.bbn;
import unnamed.eaq;
import unnamed.ezs;
import unnamed.fek;
import unnamed.rq;

@Mixin(fek.class)
public abstract class MixinEntityRenderer implements EntityRendererAccessor {

  @Override
  public void renderJustTheName(
      bbn entity,
      eaq stack,
      ezs multiBufferSource,
      int packedLight
  ) {
    // When b returns false for this entity, nothing is drawn.
    if (!this.b(entity)) {
      return;
    }

    this.a(entity, entity.C_(), stack, multiBufferSource, packedLight);
  }

  @Shadow
  protected abstract void a(
      bbn entity,
      rq name,
      eaq stack,
      ezs buffers,
      int packedLight
  );


  @Shadow
  protected abstract boolean b(bbn entity);

}

/*
 * Exposes renderJustTheName on each gix. It calls the shadowed a with the entity's O_() value, the
 * given pose stack, buffer source and int, and 1.0F for the float. The call happens only when the
 * shadowed b returns true for the entity.
 */
package net.draravo.addons.flux.v1_20_5.mixins.entity;

import net.draravo.addons.flux.v1_20_5.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.bsv;
import unnamed.ezz;
import unnamed.gdp;
import unnamed.gix;
import unnamed.xp;

@Mixin(gix.class)
public abstract class MixinEntityRenderer implements EntityRendererAccessor {

  @Shadow
  protected abstract void a(bsv entity,
      xp component, ezz poseStack, gdp multiBufferSource, int i, float f);

  @Shadow
  protected abstract boolean b(bsv entity);

  @Override
  public void renderJustTheName(bsv entity, ezz poseStack, gdp multiBufferSource, int i) {
    if (this.b(entity)) {
      this.a(entity, entity.O_(), poseStack, multiBufferSource, i, 1.0F);
    }
  }
}

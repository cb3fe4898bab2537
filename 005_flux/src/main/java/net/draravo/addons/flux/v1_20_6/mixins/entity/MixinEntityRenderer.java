/*
 * Adds renderJustTheName to giy, used by the entity render redirect for culled entities. It calls
 * the shadowed a with the entity's O_() and a fixed 1.0F last argument, but only when b(entity) is
 * true.
 */
package net.draravo.addons.flux.v1_20_6.mixins.entity;

import net.draravo.addons.flux.v1_20_6.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.bsw;
import unnamed.faa;
import unnamed.gdq;
import unnamed.giy;
import unnamed.xp;

@Mixin(giy.class)
public abstract class MixinEntityRenderer implements EntityRendererAccessor {

  @Shadow
  protected abstract void a(bsw entity,
      xp displayName, faa poseStack,
      gdq buffer, int packedLight,
      float partialTicks
  );

  @Override
  public void renderJustTheName(bsw entity, faa stack, gdq multiBufferSource, int i1) {
    // When b returns false, nothing is drawn.
    if (this.b(entity)) {
      this.a(entity, entity.O_(), stack, multiBufferSource, i1, 1.0F);
    }
  }

  @Shadow
  protected abstract boolean b(bsw entity);
}

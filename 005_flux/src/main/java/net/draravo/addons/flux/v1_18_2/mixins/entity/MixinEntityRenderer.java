/*
 * Implements EntityRendererAccessor on the mixed-in renderer using two shadowed methods.
 * renderJustTheName calls a with the entity's C_() value and the given pose stack, buffers and
 * light, but only when b returns true for that entity.
 */
package net.draravo.addons.flux.v1_18_2.mixins.entity;

import net.draravo.addons.flux.v1_18_2.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.axk;
import unnamed.dtm;
import unnamed.eqs;
import unnamed.evj;
import unnamed.qk;

@Mixin(evj.class)
public abstract class MixinEntityRenderer implements EntityRendererAccessor {

  @Override
  public void renderJustTheName(axk entity, dtm poseStack,
      eqs buffers, int packedLight) {
    if (this.b(entity)) {
      this.a(entity, entity.C_(), poseStack, buffers, packedLight);
    }
  }

  @Shadow
  protected abstract void a(axk entity, qk displayName, dtm poseStack,
      eqs buffers, int packedLight);

  @Shadow
  protected abstract boolean b(axk entity);
}

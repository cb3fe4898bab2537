/*
 * Exposes renderJustTheName on gki by calling two shadowed gki methods: b decides whether to
 * continue, and a receives the entity's S_() value and a fixed last argument of 1.0F.
 */
package net.draravo.addons.flux.v1_21.mixins.entity;

import net.draravo.addons.flux.v1_21.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.bsr;
import unnamed.fbi;
import unnamed.gez;
import unnamed.gki;
import unnamed.wz;

@Mixin(gki.class)
public abstract class MixinEntityRenderer implements EntityRendererAccessor {
  @Shadow
  protected abstract boolean b(bsr entity);

  @Shadow
  protected abstract void a(bsr entity, wz displayName, fbi poseStack, gez bufferSource, int packedLight, float partialTick);

  @Override
  public void renderJustTheName(bsr entity, fbi poseStack, gez bufferSource, int packedLight) {
    // When b returns false nothing is drawn, yet the dispatcher still counts the name as rendered.
    if (!this.b(entity)) {
      return;
    }

    // The partialTick argument is fixed at 1.0F because renderJustTheName takes no partial tick
    // parameter.
    this.a(entity, entity.S_(), poseStack, bufferSource, packedLight, 1.0F);
  }
}

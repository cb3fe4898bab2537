package net.draravo.addons.flux.v1_21_1.mixins.entity;

import net.draravo.addons.flux.v1_21_1.entity.EntityRendererAccessor;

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
  protected abstract void a(
      bsr entity,
      wz string,
      fbi poseStack,
      gez bufferSource,
      int packedLight,
      float partialTick
  );

  /**
   * @param entity          the entity
   * @param poseStack       the pose stack
   * @param multiBufferSource the multi buffer source
   * @param packedLight     the packed light
   */
  @Override
  public void renderJustTheName(bsr entity, fbi poseStack, gez multiBufferSource,
      int packedLight) {
    // The name is drawn only when b(entity) is true. It always uses S_() and a fixed partial tick
    // of 1.0F.
    if (this.b(entity)) {
      this.a(entity, entity.S_(), poseStack, multiBufferSource, packedLight, 1.0F);
    }
  }

  @Shadow
  protected abstract boolean b(bsr entity);
}

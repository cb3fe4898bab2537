/*
 * Adds renderJustTheName to gxu, which draws only a state's E through the shadowed a method. It
 * also hooks the tail of createRenderState to copy the source bxe and its widened cR() box onto
 * the returned hec. The stored entity is what ENTITY_CULL_FUNCTION in MixinEntityRenderDispatcher
 * reads.
 */
package net.draravo.addons.flux.v1_21_5.mixins.entity;

import net.draravo.addons.flux.core.world.MutableCullingTargetAccessor;
import net.draravo.addons.flux.v1_21_5.entity.EntityRendererAccessor;
import net.draravo.addons.flux.v1_21_5.util.EntityRenderStateExtension;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.bxe;
import unnamed.coc;
import unnamed.ffx;
import unnamed.fld;
import unnamed.grn;
import unnamed.gxu;
import unnamed.hec;
import unnamed.xg;

@Mixin(gxu.class)
public abstract class MixinEntityRenderer implements EntityRendererAccessor {

  @Shadow
  protected abstract void a(
      hec renderState,
      xg component,
      fld poseStack,
      grn bufferSource,
      int packedLight
  );

  @Override
  public void renderJustTheName(
      hec entity,
      fld poseStack,
      grn bufferSource,
      int packedLight
  ) {
    // A null E leaves nothing to draw, so the call is skipped.
    if (entity.E != null) {
      this.a(entity, entity.E, poseStack, bufferSource, packedLight);
    }
  }

  @Inject(method = "createRenderState(Lnet/minecraft/world/entity/Entity;F)Lnet/minecraft/client/renderer/entity/state/EntityRenderState;",
      at = @At("TAIL"))
  private void labyMod$createRenderState(
      bxe entity,
      float partialTicks,
      CallbackInfoReturnable<hec> cir
  ) {
    hec returnValue = cir.getReturnValue();

    // Each instanceof test guards an interface the state may not carry, so a hec without it passes
    // through unchanged.
    if (returnValue instanceof EntityRenderStateExtension extension) {
      extension.flux$setEntity(entity);
    }

    if (returnValue instanceof MutableCullingTargetAccessor culling) {
      // The box is read once here, so these bounds are a snapshot from the moment the state was
      // created.
      ffx box = entity.cR();

      culling.setMinX(this.flux$getValue(entity, box.a, 0, false));
      culling.setMinY(this.flux$getValue(entity, box.b, 1, false));
      culling.setMinZ(this.flux$getValue(entity, box.c, 2, false));
      culling.setMaxX(this.flux$getValue(entity, box.d, 0, true));
      culling.setMaxY(this.flux$getValue(entity, box.e, 1, true));
      culling.setMaxZ(this.flux$getValue(entity, box.f, 2, true));
    }
  }

  private double flux$getValue(bxe entity, double value, int axis, boolean max) {
    // The same widening as MixinEntity.modify: 0.25 out on every side, with max Y raised by about
    // 1.975, only for a coc whose w() is true.
    if ((Object) entity instanceof coc armorStand && armorStand.w()) {
      if (axis == 1 && max) {
        return value + (0.25F + 1.725F);
      }
      return value + (0.25F * (max ? 1 : -1));
    }
    return value;
  }
}

/*
 * Adds two pieces to `gse` that entity culling uses. renderJustTheName calls the shadowed `a` with
 * only the state's `D` value. A TAIL hook on `createRenderState` stores the source `bum` in the
 * new state and copies its widened box into it. MixinEntityRenderDispatcher reads the stored
 * entity and calls renderJustTheName for culled entities.
 */
package net.draravo.addons.flux.v1_21_4.mixins.entity;

import net.draravo.addons.flux.core.world.MutableCullingTargetAccessor;
import net.draravo.addons.flux.v1_21_4.entity.EntityRendererAccessor;
import net.draravo.addons.flux.v1_21_4.util.EntityRenderStateExtension;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.bum;
import unnamed.cks;
import unnamed.faw;
import unnamed.ffv;
import unnamed.glz;
import unnamed.gse;
import unnamed.gyl;
import unnamed.wp;

@Mixin(gse.class)
public abstract class MixinEntityRenderer implements EntityRendererAccessor {

  @Shadow
  protected abstract void a(gyl state, wp text, ffv poseStack, glz bufferSource, int light);

  @Override
  public void renderJustTheName(gyl entityRenderState, ffv poseStack,
      glz bufferSource, int light) {

    // When `D` is null nothing is drawn.
    if (entityRenderState.D != null) {
      this.a(entityRenderState, entityRenderState.D, poseStack, bufferSource, light);
    }
  }

  @Inject(method = "createRenderState(Lnet/minecraft/world/entity/Entity;F)Lnet/minecraft/client/renderer/entity/state/EntityRenderState;", at = @At("TAIL"))
  private void labyMod$createRenderState(bum entity, float partialTick,
      CallbackInfoReturnable<gyl> cir) {

    gyl entityRenderState = cir.getReturnValue();
    // Both casts are guarded by instanceof, so states that do not implement these interfaces are
    // left unchanged.
    if (entityRenderState instanceof EntityRenderStateExtension) {
      ((EntityRenderStateExtension) entityRenderState).flux$setEntity(entity);
    }

    if(entityRenderState instanceof MutableCullingTargetAccessor mutable) {
      // The six values are copied into the state as doubles, so the state keeps the box as it was
      // when the state was created.
      faw box = entity.cR();
      mutable.setMinX(this.flux$getValue(entity, box.a, 0, false));
      mutable.setMinY(this.flux$getValue(entity, box.b, 1, false));
      mutable.setMinZ(this.flux$getValue(entity, box.c, 2, false));
      mutable.setMaxX(this.flux$getValue(entity, box.d, 0, true));
      mutable.setMaxY(this.flux$getValue(entity, box.e, 1, true));
      mutable.setMaxZ(this.flux$getValue(entity, box.f, 2, true));
    }
  }

  @Unique
  private double flux$getValue(bum entity, double value, int axis, boolean positive) {
    if (entity instanceof cks && ((cks) entity).x()) {
      // Same arithmetic as MixinEntity.modify. For a `cks` whose `x()` is true, mins move by
      // -0.25, X and Z maxes move by +0.25, and the Y max moves by about +1.975. Other entities
      // pass through unchanged.
      return axis == 1 && positive ? value + 1.975F : value + 0.25F * (positive ? 1 : -1);
    }

    return value;
  }
}

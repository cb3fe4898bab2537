/*
 * Adds two things to the entity renderer. renderJustTheName draws only a state's name text and is
 * called by the dispatcher for culled entities. A tail hook on createRenderState links each new
 * state to its entity and fills in culling bounds from the entity's box returned by cR, which
 * flux$getValue widens for clq entities whose x() is true. A state gets each of these only if its
 * class implements the matching extension interface.
 */
package net.draravo.addons.flux.v1_21_3.mixins.entity;

import net.draravo.addons.flux.core.world.MutableCullingTargetAccessor;
import net.draravo.addons.flux.v1_21_3.entity.EntityRendererAccessor;
import net.draravo.addons.flux.v1_21_3.util.EntityRenderStateExtension;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.bvk;
import unnamed.clq;
import unnamed.fbt;
import unnamed.fgs;
import unnamed.gll;
import unnamed.grp;
import unnamed.gxv;
import unnamed.xv;

@Mixin(grp.class)
public abstract class MixinEntityRenderer implements EntityRendererAccessor {

  @Shadow
  protected abstract void a(gxv state, xv text, fgs poseStack,
      gll multiBufferSource, int value);

  @Override
  public void renderJustTheName(gxv state, fgs poseStack,
      gll multiBufferSource, int value) {
    // A state with no y text has nothing to draw, so the method returns without calling a.
    if (state.y == null) {
      return;
    }
    this.a(state, state.y, poseStack, multiBufferSource, value);
  }

  @Inject(
      method = "createRenderState(Lnet/minecraft/world/entity/Entity;F)Lnet/minecraft/client/renderer/entity/state/EntityRenderState;",
      at = @At("TAIL")
  )
  private void labyMod$createRenderState(bvk entity, float f,
      CallbackInfoReturnable<gxv> cir) {
    // This runs at the tail, so it sees the finished state the original method returns.
    gxv state = cir.getReturnValue();
    if (state instanceof EntityRenderStateExtension) {
      EntityRenderStateExtension cast = (EntityRenderStateExtension) state;
      cast.flux$setEntity(entity);
    }

    if (state instanceof MutableCullingTargetAccessor) {
      MutableCullingTargetAccessor cast = (MutableCullingTargetAccessor) state;
      fbt bb = entity.cR();
      cast.setMinX(this.flux$getValue(entity, bb.a, 0, false));
      cast.setMinY(this.flux$getValue(entity, bb.b, 1, false));
      cast.setMinZ(this.flux$getValue(entity, bb.c, 2, false));

      cast.setMaxX(this.flux$getValue(entity, bb.d, 0, true));
      cast.setMaxY(this.flux$getValue(entity, bb.e, 1, true));
      cast.setMaxZ(this.flux$getValue(entity, bb.f, 2, true));
    }
  }

  /**
   * For example, a widened entity with a box from 10 to 11 on x and 64 to 66 on y gets x from 9.75
   * to 11.25 and y from 63.75 to about 67.975. Only the top on axis 1 gets the larger offset.
   */
  private double flux$getValue(bvk entity, double value, int axis, boolean max) {
    if (entity instanceof clq) {
      clq armorStand = (clq) entity;
      if (armorStand.x()) {
        // Little trick to make the check less restrictive.
        // By making the bounding box a little bigger on each axis,
        // these armor stands get culled less often than necessary.
        // This is only done for armor stands that pass the check above,
        // that way there is not much unnecessary rendering
        return axis == 1 && max ? value + 1.975F : value + 0.25F * (max ? 1 : -1);
      }
    }
    return value;
  }

}

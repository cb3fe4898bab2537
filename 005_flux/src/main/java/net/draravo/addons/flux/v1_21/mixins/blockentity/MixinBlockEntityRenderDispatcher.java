/*
 * Cancels the dqh render call at its head when block-entity culling is enabled and the cull
 * function rejects the entity. The function casts the entity to CullingTargetAccessor, which works
 * because the dqh mixin adds that interface.
 */
package net.draravo.addons.flux.v1_21.mixins.blockentity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dqc;
import unnamed.dqh;
import unnamed.fbi;
import unnamed.gez;
import unnamed.ggy;

@Mixin(ggy.class)
public class MixinBlockEntityRenderDispatcher {

  /**
   * An entity is culled only when the Flux client world reports it not visible and it is not a
   * dqc, so dqc instances are always rendered.
   */
  private final CullHelper.CullFunction<dqh> flux$cullFunction =
      entity -> !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) entity)
          && !((Object) entity instanceof dqc);

  @Inject(method = "render", at = @At("HEAD"), cancellable = true)
  private void flux$cullBlockEntity(dqh entity, float partialTick, fbi poseStack,
      gez bufferSource, CallbackInfo ci) {
    // When block-entity culling is off, rendering goes ahead untouched and visibility is never
    // queried.
    if (!CullHelper.isCulled(CullHelper.CullType.BLOCK_ENTITY)) {
      return;
    }

    if (this.flux$cullFunction.apply(entity)) {
      ci.cancel();
    }
  }
}

/*
 * Cancels the dispatcher's render method at its head when block-entity culling is enabled and the
 * cull function reports the instance as not visible. Visibility comes from the client world
 * through the CullingTargetAccessor interface that MixinBlockEntity adds to dqh, which makes the
 * cast valid.
 */
package net.draravo.addons.flux.v1_21_1.mixins.blockentity;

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
   * True means skip. The instance must fail the client world's visibility check and must not be an
   * instance of dqc, so dqc instances are never culled here.
   */
  private final CullHelper.CullFunction<dqh> flux$cullFunction = blockEntity ->
      !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) blockEntity)
          && !((Object) blockEntity instanceof dqc);

  @Inject(method = "render", at = @At("HEAD"), cancellable = true)
  private void flux$cullBlockEntity(
      dqh blockEntity,
      float partialTick,
      fbi poseStack,
      gez bufferSource,
      CallbackInfo ci
  ) {
    // The config check runs first, so the visibility lookup is skipped entirely when this cull
    // type is off. Cancelling at HEAD stops the original render body from running.
    if (CullHelper.isCulled(CullHelper.CullType.BLOCK_ENTITY)) {
      if (this.flux$cullFunction.apply(blockEntity)) {
        ci.cancel();
      }
    }
  }
}

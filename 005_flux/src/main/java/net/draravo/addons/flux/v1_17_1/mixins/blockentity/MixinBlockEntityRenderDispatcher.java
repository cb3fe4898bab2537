/*
 * Cancels epe's render at its start for a ciq when block-entity culling is enabled and the cull
 * function says to skip it. The function casts the target to CullingTargetAccessor and asks the
 * client world from Flux.provider() whether it is visible.
 */
package net.draravo.addons.flux.v1_17_1.mixins.blockentity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.cil;
import unnamed.ciq;
import unnamed.dql;
import unnamed.eni;
import unnamed.epe;

@Mixin(epe.class)
public class MixinBlockEntityRenderDispatcher {

  /**
   * True only when the world reports the target not visible and it is not a cil, so a cil is never
   * cancelled by this hook.
   */
  private final CullHelper.CullFunction<ciq> flux$cullFunction = (entity) ->
      !Flux.provider().fluxClientWorld()
          .isVisible((CullingTargetAccessor) entity)
          && !((Object) entity instanceof cil);

  @Inject(method = "render", at = @At("HEAD"), cancellable = true)
  private void flux$cullBlockEntity(ciq blockEntity, float f, dql poseStack,
      eni multiBufferSource, CallbackInfo ci) {
    // The cull-type check comes first, so the visibility query is skipped when block-entity
    // culling is off; cancelling at HEAD means none of the original render runs.
    if (CullHelper.isCulled(CullHelper.CullType.BLOCK_ENTITY)
        && this.flux$cullFunction.apply(blockEntity)) {
      ci.cancel();
    }
  }
}

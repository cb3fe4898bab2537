/*
 * Cancels dpj rendering at the head of gfp's render when block-entity culling is on and the target
 * is reported not visible. The world test reads the target through the CullingTargetAccessor
 * interface that MixinBlockEntity adds to dpj.
 */
package net.draravo.addons.flux.v1_20_6.mixins.blockentity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dpe;
import unnamed.dpj;
import unnamed.faa;
import unnamed.gdq;
import unnamed.gfp;

@Mixin(gfp.class)
public class MixinBlockEntityRenderDispatcher {

  /**
   * True means skip: the entity is not visible and is not a dpe, so dpe instances are never culled
   * here.
   */
  private final CullHelper.CullFunction<dpj> flux$cullFunction =
      entity -> !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) entity)
          && !((Object) entity instanceof dpe);

  @Inject(method = "render", at = @At("HEAD"), cancellable = true)
  private void flux$cullBlockEntity(
      dpj entity,
      float partialTick,
      faa poseStack,
      gdq bufferSource,
      CallbackInfo ci
  ) {
    // isCulled is checked first, so the visibility query runs only while culling of this type is
    // enabled.
    if (
        CullHelper.isCulled(CullHelper.CullType.BLOCK_ENTITY)
        && this.flux$cullFunction.apply(entity)
    ) {
      ci.cancel();
    }
  }
}

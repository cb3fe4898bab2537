/*
 * Cancels eso's render at its head for block entities that fail the Flux client world's visibility
 * check, but only while CullHelper has block-entity culling enabled.
 */
package net.draravo.addons.flux.v1_18_2.mixins.blockentity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.cmm;
import unnamed.cmr;
import unnamed.dtm;
import unnamed.eqs;
import unnamed.eso;

@Mixin(eso.class)
public class MixinBlockEntityRenderDispatcher {

  /**
   * The cast relies on MixinBlockEntity adding CullingTargetAccessor to cmr; cmm instances are
   * never culled, although their visibility is still queried first.
   */
  private final CullHelper.CullFunction<cmr> flux$cullFunction =
      (entity) -> !Flux.provider().fluxClientWorld().isVisible(
          (CullingTargetAccessor) entity) && !((Object) entity instanceof cmm);

  @Inject(
      method = "render",
      at = @At("HEAD"),
      cancellable = true
  )
  private void flux$cullBlockEntity(
      cmr blockEntity,
      float partialTicks,
      dtm poseStack,
      eqs bufferSource,
      CallbackInfo ci
  ) {
    // isCulled is tested first, so the visibility query runs only when this cull type is on.
    if (CullHelper.isCulled(CullHelper.CullType.BLOCK_ENTITY)
        && this.flux$cullFunction.apply(blockEntity)
    ) {
      ci.cancel();
    }
  }
}

/*
 * Cancels fqd.render at its start for a dcv when block-entity culling is on and the cull function
 * reports the target hidden, so nothing is drawn for it.
 */
package net.draravo.addons.flux.v1_20_2.mixins.blockentity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dcq;
import unnamed.dcv;
import unnamed.elp;
import unnamed.foe;
import unnamed.fqd;

@Mixin(fqd.class)
public class MixinBlockEntityRenderDispatcher {
  /**
   * True means cull: the target is not visible to the Flux client world and is not a dcq, so dcq
   * instances are never culled here. The cast depends on MixinBlockEntity adding
   * CullingTargetAccessor to dcv.
   */
  private final CullHelper.CullFunction<dcv> flux$cullFunction = object ->
      !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) object)
          && !(object instanceof dcq);

  @Inject(
      method = "render",
      at = @At(value = "HEAD"),
      cancellable = true
  )
  private void flux$cullBlockEntity(
      dcv entity, float partialTick, elp poseStack, foe bufferSource, CallbackInfo ci
  ) {
    // Because of the && order, the visibility check runs only while BLOCK_ENTITY culling is
    // enabled.
    if (CullHelper.isCulled(CullHelper.CullType.BLOCK_ENTITY) && this.flux$cullFunction.apply(entity)) {
      ci.cancel();
    }
  }
}

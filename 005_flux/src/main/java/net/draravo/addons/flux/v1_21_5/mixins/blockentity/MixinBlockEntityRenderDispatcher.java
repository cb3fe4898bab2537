/*
 * Cancels gtz's render of a dyo at its very start when three things hold: block-entity culling is
 * enabled, the client world's isVisible check fails for the target, and the target is not a dyj.
 */
package net.draravo.addons.flux.v1_21_5.mixins.blockentity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dyj;
import unnamed.dyo;
import unnamed.fld;
import unnamed.grn;
import unnamed.gtz;

@Mixin(gtz.class)
public class MixinBlockEntityRenderDispatcher {

  private final CullHelper.CullFunction<dyo> flux$cullFunction =
      entity -> !Flux.provider().fluxClientWorld().isVisible(
          (CullingTargetAccessor) (Object) entity) && !((Object) entity instanceof dyj);

  @Inject(method = "render", at = @At("HEAD"), cancellable = true)
  private void flux$cullBlockEntity(
      dyo entity,
      float partialTick,
      fld poseStack,
      grn bufferSource,
      CallbackInfo ci
  ) {
    if (CullHelper.isCulled(CullHelper.CullType.BLOCK_ENTITY)) {
      // Cancelling at HEAD skips the whole render body, so nothing of that target is drawn in this
      // call.
      if (this.flux$cullFunction.apply(entity)) {
        ci.cancel();
      }
    }
  }
}

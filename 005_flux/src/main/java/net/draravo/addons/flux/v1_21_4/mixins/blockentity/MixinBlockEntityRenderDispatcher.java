/*
 * Cancels `gok`'s `render` method at its head when block-entity culling is on and the flux client
 * world from `Flux.provider()` reports the `dua` not visible. A cancel at HEAD skips the whole
 * method body.
 */
package net.draravo.addons.flux.v1_21_4.mixins.blockentity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dtv;
import unnamed.dua;
import unnamed.ffv;
import unnamed.glz;
import unnamed.gok;

@Mixin(gok.class)
public class MixinBlockEntityRenderDispatcher {

  /**
   * True means cull: the world must report the target not visible, and the target must not be a
   * `dtv`. A `dtv` is never culled by this function.
   */
  @Unique
  private final CullHelper.CullFunction<dua> flux$cullFunction = (blockEntity) -> !Flux.provider()
      .fluxClientWorld().isVisible(((CullingTargetAccessor) blockEntity))
      && !((Object) blockEntity instanceof dtv);

  @Inject(
      method = "render",
      at = @At("HEAD"), cancellable = true)
  private void flux$cullBlockEntity(dua blockEntity, float partialTick,
      ffv poseStack,
      glz bufferSource, CallbackInfo ci) {

    // The culling-type check comes first, so the visibility query runs only when block-entity
    // culling is enabled.
    if(CullHelper.isCulled(CullHelper.CullType.BLOCK_ENTITY) && this.flux$cullFunction.apply(blockEntity)) {
      ci.cancel();
    }
  }
}

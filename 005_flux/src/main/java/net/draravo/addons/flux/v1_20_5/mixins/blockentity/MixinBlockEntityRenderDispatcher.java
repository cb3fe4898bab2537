/*
 * Cancels render for a dpi, so nothing of it is drawn on that call. This happens only when
 * block-entity culling is active, the Flux client world reports the dpi not visible, and it is not
 * a dpd. The check runs at the head of render, before any of the original drawing.
 */
package net.draravo.addons.flux.v1_20_5.mixins.blockentity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dpd;
import unnamed.dpi;
import unnamed.ezz;
import unnamed.gdp;
import unnamed.gfo;

@Mixin(gfo.class)
public class MixinBlockEntityRenderDispatcher {

  /*-----------------------------*
   * Flux: Culling of block entities                     *
   *-----------------------------*/

  @Unique
  private final CullHelper.CullFunction<dpi> flux$cullFunction = blockEntity -> {
    // True means cull. Both conditions must hold, so a dpd is drawn even when it is reported not
    // visible.
    return !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) blockEntity)
        && !((Object) blockEntity instanceof dpd);
  };

  @Inject(method = "render", at = @At("HEAD"), cancellable = true)
  private void flux$cullBlockEntity(
      dpi blockEntity,
      float f,
      ezz matrices,
      gdp vertexConsumers,
      CallbackInfo ci
  ) {
    // The cull-type check comes first, so the visibility lookup is skipped while this culling is
    // off.
    if (CullHelper.isCulled(CullHelper.CullType.BLOCK_ENTITY)) {
      if (this.flux$cullFunction.apply(blockEntity)) {
        // Cancelling at HEAD skips the whole original render body for this block entity.
        ci.cancel();
      }
    }
  }
}

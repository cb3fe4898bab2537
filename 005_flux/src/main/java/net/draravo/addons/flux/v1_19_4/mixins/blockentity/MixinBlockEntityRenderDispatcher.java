/*
 * Cancels render in fkc at its head when culling of type BLOCK_ENTITY is on and flux$cullFunction
 * says to cull, so nothing of that block entity is drawn.
 */
package net.draravo.addons.flux.v1_19_4.mixins.blockentity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.cyz;
import unnamed.cze;
import unnamed.ehe;
import unnamed.fig;
import unnamed.fkc;

@Mixin(fkc.class)
public class MixinBlockEntityRenderDispatcher {

  /**
   * Culls only when the world reports the target not visible and it is not a cyz, so cyz instances
   * are always rendered. The cast to CullingTargetAccessor holds because MixinBlockEntity adds
   * that interface to cze.
   */
  private final CullHelper.CullFunction<cze> flux$cullFunction =
      blockEntity -> !Flux.provider().fluxClientWorld()
          .isVisible((CullingTargetAccessor) blockEntity)
          && !((Object) blockEntity instanceof cyz);

  @Inject(method = "render", at = @At("HEAD"), cancellable = true)
  private void flux$cullBlockEntity(
      cze blockEntity,
      float partialTick,
      ehe poseStack,
      fig bufferSource,
      CallbackInfo ci
  ) {
    if (!CullHelper.isCulled(CullHelper.CullType.BLOCK_ENTITY)) {
      return;
    }

    if (this.flux$cullFunction.apply(blockEntity)) {
      ci.cancel();
    }
  }
}

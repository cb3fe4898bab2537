/*
 * Mixin on bwx that cancels the render of a block entity judged not visible while block-entity
 * culling is on, and counts rendered and skipped calls between prepare calls for a debugger entry.
 */
package net.draravo.addons.flux.v1_12_2.mixins.blockentity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.amu;
import unnamed.avh;
import unnamed.avj;
import unnamed.bhc;
import unnamed.bip;
import unnamed.bwx;
import unnamed.cdr;
import unnamed.vg;

@Mixin(bwx.class)
public class MixinTileEntityRendererDispatcher {

  /**
   * Skips only if the Flux client world reports the block entity as not visible and it is not an
   * avh; the cast works because MixinTileEntity adds CullingTargetAccessor to avj.
   */
  private final CullHelper.CullFunction<avj> cullFunction = (blockEntity) -> !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) blockEntity)
      && !((Object) blockEntity instanceof avh);

  private int countRendered;
  private int countSkipped;

  @Inject(method = "render(Lnet/minecraft/tileentity/TileEntity;FI)V", at = @At("HEAD"), cancellable = true)
  public void labymod$renderTileEntity(avj blockEntity, float partialTicks, int destroyStage, CallbackInfo ci) {
    // The cheap configuration check runs first, so the visibility query is made only when culling
    // is on; cancelling at HEAD drops the whole render call.
    if (CullHelper.isCulled(CullHelper.CullType.BLOCK_ENTITY) && this.cullFunction.apply(blockEntity)) {
      ++countSkipped;
      ci.cancel();
      return;
    }

    ++countRendered;
  }

  @Inject(method = "prepare", at = @At("TAIL"))
  public void labymod$cacheActiveRenderInfo(amu world, cdr textureManager, bip fontRenderer, vg entity,
      bhc rayTraceResult, float partialTicks, CallbackInfo ci) {

    // Nothing is added when both counters are zero; otherwise a debugger entry is added and both
    // counters start again from zero.
    if (countRendered <= 0 && countSkipped <= 0) return;

    Debugger.addEntry(() -> "Block Entities: " + Debugger.withLeadingZeros(countRendered) + "/" + Debugger.withLeadingZeros(countRendered
        + countSkipped));
    countRendered = 0;
    countSkipped = 0;
  }
}

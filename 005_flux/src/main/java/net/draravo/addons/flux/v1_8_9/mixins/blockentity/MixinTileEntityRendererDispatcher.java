/*
 * Skips rendering of block entities that the Flux client world reports as not visible while
 * block-entity culling is on, and counts the rendered and skipped ones. On each
 * cacheActiveRenderInfo call it reports those counts to the Debugger and then zeroes them.
 */
package net.draravo.addons.flux.v1_8_9.mixins.blockentity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.adm;
import unnamed.akv;
import unnamed.akw;
import unnamed.avn;
import unnamed.bhc;
import unnamed.bmj;
import unnamed.pk;

@Mixin(value = bhc.class)
public class MixinTileEntityRendererDispatcher {

  /**
   * Returns true when the entity should be skipped. Visible ones are never culled, and hidden ones
   * are culled unless they are akv.
   */
  private final CullHelper.CullFunction<akw> cullFunction = (blockEntity) -> {
    if (Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) blockEntity)) {
      return false;
    }

    // This block entity type is never culled
    return !(blockEntity instanceof akv);
  };

  private int countRendered;
  private int countSkipped;

  @Inject(method = "renderTileEntity", at = @At("HEAD"), cancellable = true)
  public void labymod$renderTileEntity(
      akw blockEntity,
      float partialTicks,
      int destroyStage,
      CallbackInfo ci
  ) {
    // The culling type check comes first, so cullFunction runs only when block-entity culling is
    // on.
    if (CullHelper.isCulled(CullHelper.CullType.BLOCK_ENTITY) && this.cullFunction.apply(blockEntity)) {
      this.countSkipped++;
      ci.cancel();
      return;
    }

    this.countRendered++;
  }

  @Inject(method = "cacheActiveRenderInfo", at = @At("TAIL"))
  public void labymod$cacheActiveRenderInfo(
      adm world,
      bmj textureManager,
      avn fontRenderer,
      pk entity,
      float partialTicks,
      CallbackInfo ci
  ) {
    // Nothing is reported when both counts are zero. For example, 30 rendered and 10 skipped give
    // withLeadingZeros(30) over withLeadingZeros(40).
    if (this.countRendered <= 0 && this.countSkipped <= 0) {
      return;
    }

    Debugger.addEntry(() -> "Block Entities: "
        + Debugger.withLeadingZeros(this.countRendered) + "/"
        + Debugger.withLeadingZeros(this.countRendered + this.countSkipped));

    this.countRendered = 0;
    this.countSkipped = 0;


  }

}

/*
 * Numbers each dyd at the tail of its constructor with the next BANNER_PATTERN_COUNTER value, so
 * ids rise in construction order.
 */
package net.draravo.addons.flux.v1_21_5.mixins.blockentity.banner;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.Identifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.alr;
import unnamed.dyd;

@Mixin(dyd.class)
public class MixinBannerPatternIdentifiable implements Identifiable {

  /**
   * Holds -1 only until the constructor's tail runs.
   */
  private int flux$id = -1;

  @Inject(method = "<init>", at = @At(value = "TAIL"))
  private void flux$getId(
      alr assetId, String hashName, CallbackInfo ci
  ) {
    this.flux$id = FluxIdentifiableCounter.BANNER_PATTERN_COUNTER.getAndIncrement();
  }

  @Override
  public int getId() {
    return this.flux$id;
  }
}

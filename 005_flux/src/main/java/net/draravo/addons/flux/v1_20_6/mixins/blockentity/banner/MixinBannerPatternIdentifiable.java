/*
 * Numbers each doz as it is constructed, taking the next value from the banner-pattern counter, so
 * ids follow construction order.
 */
package net.draravo.addons.flux.v1_20_6.mixins.blockentity.banner;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.Identifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.alf;
import unnamed.doz;

@Mixin(doz.class)
public class MixinBannerPatternIdentifiable implements Identifiable {

  /**
   * Stays -1 until the constructor tail runs, and it is exposed read-only because no setter is
   * offered.
   */
  private int flux$id = -1;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$getId(alf id, String name, CallbackInfo ci) {
    // getAndIncrement returns the value before incrementing, so the first doz gets the counter's
    // starting value.
    this.flux$id = FluxIdentifiableCounter.BANNER_PATTERN_COUNTER.getAndIncrement();
  }

  @Override
  public int getId() {
    return this.flux$id;
  }
}

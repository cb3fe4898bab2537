/*
 * Gives each instance of the mixed-in class a sequential id, taken from the shared banner-pattern
 * counter when its constructor finishes, and exposes it through getId.
 */
package net.draravo.addons.flux.v1_21_3.mixins.blockentity.banner;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.Identifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.alz;
import unnamed.dun;

@Mixin(dun.class)
public class MixinBannerPatternIdentifiable implements Identifiable {

  /**
   * Stays -1 until the constructor injection runs; each new instance then takes the counter's
   * value before the increment, so ids follow creation order.
   */
  private int flux$id = -1;

  @Inject(
      method = "<init>",
      at = @At("TAIL")
  )
  private void flux$getId(alz location, String name, CallbackInfo ci) {
    this.flux$id = FluxIdentifiableCounter.BANNER_PATTERN_COUNTER.getAndIncrement();
  }

  @Override
  public int getId() {
    return this.flux$id;
  }

}

/*
 * Numbers each dcm as it is built: at the end of the String constructor it takes the next
 * BANNER_PATTERN_COUNTER value and exposes it through Identifiable.
 */
package net.draravo.addons.flux.v1_20_2.mixins.blockentity.banner;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.Identifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dcm;

@Mixin(dcm.class)
public class MixinBannerPatternIdentifiable implements Identifiable {

  /**
   * Stays -1 until the injected constructor tail runs.
   */
  private int flux$id = -1;

  @Inject(
      method = "<init>",
      at = @At("TAIL")
  )
  private void flux$getId(String name, CallbackInfo ci) {
    // Nothing else in this class writes the field, so the id stays fixed once set.
    this.flux$id = FluxIdentifiableCounter.BANNER_PATTERN_COUNTER.getAndIncrement();
  }

  @Override
  public int getId() {
    return this.flux$id;
  }
}

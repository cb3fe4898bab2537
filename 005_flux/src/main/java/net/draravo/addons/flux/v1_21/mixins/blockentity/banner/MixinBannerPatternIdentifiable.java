/*
 * Assigns each dpx a sequential id from BANNER_PATTERN_COUNTER when its constructor finishes, and
 * exposes it read-only through Identifiable.
 */
package net.draravo.addons.flux.v1_21.mixins.blockentity.banner;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.Identifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.akr;
import unnamed.dpx;

@Mixin(dpx.class)
public class MixinBannerPatternIdentifiable implements Identifiable {

  /**
   * There is no setter, so once the constructor tail has run the id stays fixed for that instance.
   */
  private int flux$id = -1;

  /**
   * Every construction draws a fresh id, so two dpx built with the same key still get different
   * ids.
   */
  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$getId(akr holderGetter, String patternKey, CallbackInfo ci) {
    this.flux$id = FluxIdentifiableCounter.BANNER_PATTERN_COUNTER.getAndIncrement();
  }

  @Override
  public int getId() {
    return this.flux$id;
  }
}

/*
 * Assigns each constructed instance of the target an integer id from a shared counter at the end
 * of its constructor. There is no setter, so the id is fixed once construction finishes.
 */
package net.draravo.addons.flux.v1_21_1.mixins.blockentity.banner;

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
   * Reads -1 only before the constructor tail has run.
   */
  private int flux$id = -1;

  @Override
  public int getId() {
    return this.flux$id;
  }

  @Inject(method = "<init>", at = @At(value = "TAIL"))
  private void flux$getId(akr filename, String hashname, CallbackInfo ci) {
    this.flux$id = FluxIdentifiableCounter.BANNER_PATTERN_COUNTER.getAndIncrement();
  }
}

/*
 * Gives every BannerPattern an integer id taken from a shared counter when its constructor
 * finishes, and exposes that id through Identifiable.
 */
package net.draravo.addons.flux.v1_20_1.mixins.blockentity.banner;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.Identifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.BannerPattern;

@Mixin(BannerPattern.class)
public class MixinBannerPatternIdentifiable implements Identifiable {

  /**
   * Holds -1 until the constructor injection runs.
   */
  private int flux$id = -1;

  @Inject(
      method = "<init>",
      at = @At("TAIL")
  )
  private void flux$getId(String hashName, CallbackInfo ci) {
    // Runs at the end of every constructor, so each new pattern instance draws its own value from
    // the counter.
    this.flux$id = FluxIdentifiableCounter.BANNER_PATTERN_COUNTER.getAndIncrement();
  }

  @Override
  public int getId() {
    return this.flux$id;
  }
}

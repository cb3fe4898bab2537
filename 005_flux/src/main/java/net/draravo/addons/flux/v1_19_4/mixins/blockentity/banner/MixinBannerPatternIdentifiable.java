/*
 * Gives each cyv the next value of BANNER_PATTERN_COUNTER at the end of its constructor. Ids
 * therefore follow construction order.
 */
package net.draravo.addons.flux.v1_19_4.mixins.blockentity.banner;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.Identifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.cyv;

@Mixin(cyv.class)
public class MixinBannerPatternIdentifiable implements Identifiable {

  /**
   * -1 is seen only if the field is read before the constructor's tail runs.
   */
  private int flux$id = -1;

  @Override
  public int getId() {
    return this.flux$id;
  }

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$getId(String name, CallbackInfo ci) {
    this.flux$id = FluxIdentifiableCounter.BANNER_PATTERN_COUNTER.getAndIncrement();
  }
}

/*
 * Numbers every `dtq` as its constructor finishes, using
 * `FluxIdentifiableCounter.BANNER_PATTERN_COUNTER`. The number is exposed read-only through
 * `Identifiable`.
 */
package net.draravo.addons.flux.v1_21_4.mixins.blockentity.banner;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.Identifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.akv;
import unnamed.dtq;

@Mixin(dtq.class)
public class MixinBannerPatternIdentifiable implements Identifiable {

  @Unique
  private int flux$id = -1;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$getId(akv key, String name, CallbackInfo ci) {
    // getAndIncrement returns a distinct value on each call, so two instances never share an id,
    // and -1 is visible only before this tail runs.
    this.flux$id = FluxIdentifiableCounter.BANNER_PATTERN_COUNTER.getAndIncrement();
  }

  @Override
  public int getId() {
    return this.flux$id;
  }
}

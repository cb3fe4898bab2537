/*
 * When the outline source is built around a GroupBufferSource, swaps its b for a separate new
 * GroupBufferSource; any other source is left as passed.
 */
package net.draravo.addons.flux.v1_18_2.mixins.batching.buffer;

import net.draravo.addons.flux.v1_18_2.batching.buffer.GroupBufferSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.eqs;
import unnamed.eqt;

@Mixin(eqt.class)
public class MixinOutlineBufferSource {

  @Mutable
  @Shadow
  @Final
  private eqs.a b;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$storeBuffers(eqs.a source, CallbackInfo ci) {
    if (!(source instanceof GroupBufferSource)) {
      return;
    }

    // A fresh instance rather than the source argument, so the outline path does not share the
    // group source it was given.
    this.b = new GroupBufferSource();
  }

}

/*
 * Hooks the end of the target's constructor to replace its stored source b, which @Mutable lets it
 * reassign despite @Final. A passed GroupBufferSource is swapped for a new GroupBufferSource
 * rather than kept; any other source stays as given.
 */
package net.draravo.addons.flux.v1_17_1.mixins.batching.buffer;

import net.draravo.addons.flux.v1_17_1.batching.buffer.GroupBufferSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.eni;
import unnamed.enj;

@Mixin(enj.class)
public class MixinOutlineBufferSource {

  @Mutable
  @Shadow
  @Final
  private eni.a b;

  @Inject(
      method = "<init>",
      at = @At("TAIL")
  )
  private void flux$storeBuffers(eni.a bufferSource, CallbackInfo ci) {
    if (!(bufferSource instanceof GroupBufferSource)) {
      return;
    }
    this.b = new GroupBufferSource();
  }

}

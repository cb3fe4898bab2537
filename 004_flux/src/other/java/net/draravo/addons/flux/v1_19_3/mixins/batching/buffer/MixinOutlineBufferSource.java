/*
 * At the end of construction, if the given buffer source is a GroupBufferSource, field b is
 * replaced by a newly created GroupBufferSource rather than the one passed in. Any other source is
 * left as assigned.
 */
package net.draravo.addons.flux.v1_19_3.mixins.batching.buffer;

import net.draravo.addons.flux.v1_19_3.batching.buffer.GroupBufferSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.fdv;
import unnamed.fdw;

@Mixin(fdw.class)
public class MixinOutlineBufferSource {

  @Mutable
  @Shadow
  @Final
  private fdv.a b;

  @Inject(
      method = "<init>",
      at = @At("TAIL")
  )
  private void flux$storeBuffers(fdv.a bufferSource, CallbackInfo ci) {
    if (!(bufferSource instanceof GroupBufferSource)) return;

    this.b = new GroupBufferSource();
  }

}

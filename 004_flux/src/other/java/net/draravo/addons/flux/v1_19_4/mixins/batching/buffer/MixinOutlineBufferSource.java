/*
 * After construction, replaces the stored source b with a fresh GroupBufferSource when the
 * constructor received a GroupBufferSource, so this outline source never keeps the instance passed
 * in; any other source is kept as given.
 */
package net.draravo.addons.flux.v1_19_4.mixins.batching.buffer;

import net.draravo.addons.flux.v1_19_4.batching.buffer.GroupBufferSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.fig;
import unnamed.fih;

@Mixin(fih.class)
public class MixinOutlineBufferSource {
  @Mutable
  @Shadow
  @Final
  private fig.a b;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$storeBuffers(fig.a source, CallbackInfo ci) {
    if (!(source instanceof GroupBufferSource)) {
      return;
    }

    this.b = new GroupBufferSource();
  }
}

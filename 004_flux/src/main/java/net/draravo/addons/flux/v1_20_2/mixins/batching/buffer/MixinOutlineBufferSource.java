package net.draravo.addons.flux.v1_20_2.mixins.batching.buffer;

import net.draravo.addons.flux.v1_20_2.batching.buffer.GroupBufferSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.MultiBufferSource;
import unnamed.OutlineBufferSource;

/**
 * The outline field is replaced only when the given source is a GroupBufferSource, and then with a
 * new GroupBufferSource; the given shared source is kept.
 */
@Mixin(OutlineBufferSource.class)
public class MixinOutlineBufferSource {

  @Mutable
  @Shadow
  @Final
  private MultiBufferSource.BufferSource outlineBufferSource;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$storeBuffers(MultiBufferSource.BufferSource source, CallbackInfo ci) {
    if (!(source instanceof GroupBufferSource)) {
      return;
    }

    this.outlineBufferSource = new GroupBufferSource();
  }

}

/*
 * Injects at the end of gdq's renderHand with Mixin priority 900 and calls b() on
 * evi.O().aO().c(). This is the same source VersionedFluxProvider calls b() on outside its PRE
 * phase, so the batched buffers are flushed right after the hand is drawn.
 */
package net.draravo.addons.flux.v1_20_4.mixins.batching;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.eqb;
import unnamed.evi;
import unnamed.fmx;
import unnamed.fsg;
import unnamed.fth;
import unnamed.gdq;

@Mixin(value = gdq.class, priority = 900)
public class MixinPlayerRenderer {

  @Inject(
      method = "renderHand",
      at = @At("TAIL")
  )
  private void flux$renderHandDirect(
      eqb poseStack, fth bufferSource, int packedLight, fsg player,
      fmx arm, fmx sleeve, CallbackInfo ci
  ) {
    // Flush the batched buffers once the hand has been rendered
    evi.O().aO().c().b();
  }
}

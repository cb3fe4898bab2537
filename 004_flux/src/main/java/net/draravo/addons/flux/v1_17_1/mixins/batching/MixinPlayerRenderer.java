/*
 * Hooks the end of ewt's renderHand at priority 900 and, after the original body, runs a call
 * chain starting from dvp.C().
 */
package net.draravo.addons.flux.v1_17_1.mixins.batching;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dql;
import unnamed.dvp;
import unnamed.eir;
import unnamed.emj;
import unnamed.eni;
import unnamed.ewt;

@Mixin(value = ewt.class, priority = 900)
public class MixinPlayerRenderer {

  /**
   * TAIL puts the call just before the method returns, after the arm and sleeve have been
   * rendered.
   */
  @Inject(method = "renderHand", at = @At("TAIL"))
  private void flux$renderHandDirect(
      dql stack,
      eni bufferSource,
      int packedLight,
      emj player,
      eir arm,
      eir sleeve,
      CallbackInfo ci) {
    // Draw the batched hand geometry right away
    dvp minecraft = dvp.C();
    minecraft.aE().b().b();
  }
}

/*
 * Runs at the end of the player renderer's renderHand and flushes the main buffer source of the
 * render buffer cache, so the hand is drawn right away instead of with later batched geometry.
 */
package net.draravo.addons.flux.v1_20_2.mixins.batching;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.elp;
import unnamed.eqv;
import unnamed.fic;
import unnamed.fnd;
import unnamed.foe;
import unnamed.fyh;

/**
 * Priority 900 is below the Mixin default of 1000, so this mixin is applied before
 * default-priority ones.
 */
@Mixin(value = fyh.class, priority = 900)
public class MixinPlayerRenderer {

  @Inject(
      method = "renderHand",
      at = @At("TAIL")
  )
  private void flux$renderHandDirect(
      elp stack,
      foe bufferSource,
      int packedLight,
      fnd player,
      fic arm,
      fic sleeve,
      CallbackInfo ci
  ) {
    // Flush the main buffer source right after the hand was rendered
    eqv.O().aO().b().b();
  }

}

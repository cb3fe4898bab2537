/*
 * After faf's renderHand finishes, calls b() on the b() source of dyr.D().aD(), the same chain
 * VersionedFluxProvider calls after a screen render. What was queued during renderHand is
 * therefore handled right away rather than at a later flush. Priority 900, below the Mixin default
 * of 1000, sets where this injection is applied among other mixins on faf.
 */
package net.draravo.addons.flux.v1_18_2.mixins.batching;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dtm;
import unnamed.dyr;
import unnamed.emb;
import unnamed.ept;
import unnamed.eqs;
import unnamed.faf;

@Mixin(value = faf.class, priority = 900)
public class MixinPlayerRenderer {

  @Inject(method = "renderHand", at = @At("TAIL"))
  private void flux$renderHandDirect(dtm poseStack, eqs multiBufferSource,
      int packedLight, ept player, emb armModelPart, emb sleeve,
      CallbackInfo ci) {
    dyr.D().aD().b().b();
  }
}

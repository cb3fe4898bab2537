/*
 * Answers FluxChunk.isFullBlockAt for dhq by writing x, y and z into one reused gw.a, reading the
 * state through a_, and requiring three checks on that state to pass.
 */
package net.draravo.addons.flux.v1_20_2.mixins.chunk;

import net.draravo.addons.flux.core.world.FluxChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.cpv;
import unnamed.dfj;
import unnamed.dhq;
import unnamed.gw;

@Mixin(dhq.class)
public abstract class MixinFluxChunk implements FluxChunk {

  /**
   * One instance is shared by every dhq and overwritten on each call, so its position holds only
   * until the next call.
   */
  private static final gw.a FLUX$BLOCK_POS_REF = new gw.a();

  @Shadow
  @Final
  cpv r;

  @Shadow
  public abstract dfj a_(gw pos);

  @Override
  public boolean isFullBlockAt(int x, int y, int z) {
    FLUX$BLOCK_POS_REF.d(x, y, z);
    dfj blockState = this.a_(FLUX$BLOCK_POS_REF);
    // Evaluation stops at the first false check, so r(...) runs only when e() is true; it receives
    // the shadowed field r and the same reused position.
    return blockState.e() && blockState.r(this.r, FLUX$BLOCK_POS_REF) && blockState.p();
  }
}

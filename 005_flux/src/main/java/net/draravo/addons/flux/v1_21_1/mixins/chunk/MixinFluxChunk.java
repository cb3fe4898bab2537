/*
 * Implements FluxChunk's full-block query on the target. It writes the given coordinates into a
 * shared mutable position, reads the state there through the shadowed a_ method, and requires all
 * three state checks to pass.
 */
package net.draravo.addons.flux.v1_21_1.mixins.chunk;

import net.draravo.addons.flux.core.world.FluxChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.dcw;
import unnamed.dtc;
import unnamed.dvi;
import unnamed.jd;

@Mixin(dvi.class)
public abstract class MixinFluxChunk implements FluxChunk {

  /**
   * A single position is reused by every call on every instance instead of allocating one per
   * query. Its coordinates are overwritten at the start of each call.
   */
  private static final jd.a FLUX$BLOCK_POS_REF = new jd.a();

  @Shadow
  @Final
  dcw r;

  @Shadow
  public abstract dtc a_(jd pos);

  @Override
  public boolean isFullBlockAt(int x, int y, int z) {
    FLUX$BLOCK_POS_REF.d(x, y, z);
    final dtc blockState = this.a_(FLUX$BLOCK_POS_REF);
    // The checks are chained with &&, so later ones are skipped once one fails. The second check
    // also receives the shadowed r field and the same position.
    return blockState.e()
        && blockState.r(this.r, FLUX$BLOCK_POS_REF)
        && blockState.p();
  }
}

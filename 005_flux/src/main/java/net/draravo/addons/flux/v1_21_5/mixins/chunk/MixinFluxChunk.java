/*
 * Answers isFullBlockAt for edx by reading the ebq at the given coordinates and requiring e(),
 * m(r, pos) and t() all to hold.
 */
package net.draravo.addons.flux.v1_21_5.mixins.chunk;

import net.draravo.addons.flux.core.world.FluxChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.dkj;
import unnamed.ebq;
import unnamed.edx;
import unnamed.iw;

@Mixin(edx.class)
public abstract class MixinFluxChunk implements FluxChunk {

  /**
   * One static mutable position is reused by every call, so each call must set d(x, y, z) before
   * reading.
   */
  private static final iw.a FLUX$BLOCK_POS_REF = new iw.a();

  @Shadow
  @Final
  dkj r;

  @Shadow
  public abstract ebq a_(iw pos);

  @Override
  public boolean isFullBlockAt(int x, int y, int z) {
    FLUX$BLOCK_POS_REF.d(x, y, z);
    ebq blockState = this.a_(FLUX$BLOCK_POS_REF);
    return blockState.e()
        && blockState.m(this.r, FLUX$BLOCK_POS_REF)
        && blockState.t();
  }
}

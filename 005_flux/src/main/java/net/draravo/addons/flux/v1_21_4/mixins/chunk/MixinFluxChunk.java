/*
 * Implements `FluxChunk.isFullBlockAt` on `dzd`. It passes the coordinates to the shadowed `a_`,
 * then requires the returned `dwy` to pass three checks.
 */
package net.draravo.addons.flux.v1_21_4.mixins.chunk;

import net.draravo.addons.flux.core.world.FluxChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import unnamed.dgj;
import unnamed.dwy;
import unnamed.dzd;
import unnamed.ji;

@Mixin(dzd.class)
public abstract class MixinFluxChunk implements FluxChunk {

  @Shadow
  @Final
  dgj r;

  /**
   * One static position object is reused by every call on every instance instead of allocating one
   * per call. Each call overwrites it with x, y, z, so a call must finish using it before another
   * call starts.
   */
  @Unique
  private static final ji.a FLUX$BLOCK_POS_REF = new ji.a();

  @Override
  public boolean isFullBlockAt(int x, int y, int z) {
    FLUX$BLOCK_POS_REF.d(x, y, z);
    dwy state = this.a_(FLUX$BLOCK_POS_REF);
    // The && chain short-circuits, so `m` runs with the field `r` only when `e()` is true, and
    // `t()` runs only when both of those are true.
    return state.e() && state.m(r, FLUX$BLOCK_POS_REF) && state.t();
  }

  @Shadow
  public abstract dwy a_(ji blockPos);
}

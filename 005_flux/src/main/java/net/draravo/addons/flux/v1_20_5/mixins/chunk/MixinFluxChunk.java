/*
 * Answers FluxChunk.isFullBlockAt for a duj. It looks up the block state at the given coordinates
 * and requires three checks on that state to hold. The lookup position is a single static mutable
 * iz.a, reset with d(x, y, z) before each lookup.
 */
package net.draravo.addons.flux.v1_20_5.mixins.chunk;

import net.draravo.addons.flux.core.world.FluxChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import unnamed.dbz;
import unnamed.dsd;
import unnamed.duj;
import unnamed.iz;

@Mixin(duj.class)
public abstract class MixinFluxChunk implements FluxChunk {

  /*-----------------------------*
   * Flux: Full block check                          *
   *-----------------------------*/

  // Reused position to avoid allocating one per lookup
  @Unique
  private static final iz.a FLUX$BLOCK_POS_REF = new iz.a();

  @Final
  @Shadow dbz r;

  @Shadow
  public abstract dsd a_(iz pos);

  @Override
  public boolean isFullBlockAt(int x, int y, int z) {
    // Overwrites the shared position, so its coordinates are valid only until the next call.
    FLUX$BLOCK_POS_REF.d(x, y, z);
    dsd blockState = this.a_(FLUX$BLOCK_POS_REF);
    // All three checks must pass. Because && stops at the first failure, r with the chunk's r
    // field and the position runs only when e() is true, and p() only when both earlier checks
    // pass.
    return blockState.e() && blockState.r(this.r, FLUX$BLOCK_POS_REF) && blockState.p();
  }
}

/*
 * Implements FluxChunk.isFullBlockAt for cmx by looking up the state at the given coordinates
 * through the shadowed a_ and requiring three checks on that state to pass.
 */
package net.draravo.addons.flux.v1_17_1.mixins.chunk;

import net.draravo.addons.flux.core.world.FluxChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.bwq;
import unnamed.ckt;
import unnamed.cmx;
import unnamed.gg;

@Mixin(cmx.class)
public abstract class MixinFluxChunk implements FluxChunk {

  /**
   * One static position object shared by all calls and instances; d(x, y, z) overwrites it before
   * each lookup.
   */
  private static final gg.a FLUX$BLOCK_POS_REF = new gg.a();

  @Shadow
  @Final
  bwq i;

  @Override
  public boolean isFullBlockAt(int x, int y, int z) {
    FLUX$BLOCK_POS_REF.d(x, y, z);

    ckt blockState = this.a_(FLUX$BLOCK_POS_REF);
    // All three must hold; the middle check is passed the shadowed i and the same reused position.
    return blockState.c().b()
        && blockState.r(this.i, FLUX$BLOCK_POS_REF)
        && blockState.l();
  }

  @Shadow
  public abstract ckt a_(gg blockPos);

}

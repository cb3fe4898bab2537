/*
 * Adds a FluxChunk full-block test to chunks, reading the block state through g and requiring
 * three checks on its block to pass.
 */
package net.draravo.addons.flux.v1_8_9.mixins.chunk;

import net.draravo.addons.flux.core.world.FluxChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.afh;
import unnamed.alz;
import unnamed.amy;
import unnamed.cj;

@Mixin(amy.class)
public abstract class MixinFluxChunk implements FluxChunk {

  /**
   * Shared by every chunk and every call, so its coordinates hold only until the next call sets
   * them.
   */
  private static final cj.a FLUX$BLOCK_POS_REF = new cj.a();

  @Shadow
  public abstract alz g(cj pos);

  @Override
  public boolean isFullBlockAt(int x, int y, int z) {
    FLUX$BLOCK_POS_REF.c(x, y, z);
    alz state = this.g(FLUX$BLOCK_POS_REF);
    afh block = state.c();
    return block.t().a() && block.o() && block.c();
  }

}

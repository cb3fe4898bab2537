/*
 * Answers FluxChunk.isFullBlockAt for the mixed-in class by writing the coordinates into one
 * shared position, looking up the state there with a_, and returning true only when three checks
 * on that state all pass.
 */
package net.draravo.addons.flux.v1_18_2.mixins.chunk;

import net.draravo.addons.flux.core.world.FluxChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.cav;
import unnamed.cov;
import unnamed.cra;
import unnamed.gj;

@Mixin(cra.class)
public abstract class MixinFluxChunk implements FluxChunk {

  /**
   * Shared by all instances and reused on every query instead of allocating a position per call.
   */
  private static final gj.a FLUX$BLOCK_POS_REF = new gj.a();

  @Shadow
  public abstract cov a_(gj blockPos);

  @Shadow
  @Final
  cav q;

  @Override
  public boolean isFullBlockAt(final int x, final int y, final int z) {
    FLUX$BLOCK_POS_REF.d(x, y, z);
    final cov state = this.a_(FLUX$BLOCK_POS_REF);
    // CHECKSTYLE:OFF
    return state.c().b() && state.r(this.q, FLUX$BLOCK_POS_REF) && state.l();
    // CHECKSTYLE:ON
  }
}

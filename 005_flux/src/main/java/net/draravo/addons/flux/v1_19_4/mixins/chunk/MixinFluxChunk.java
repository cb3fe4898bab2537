/*
 * isFullBlockAt points one shared gt.a at the given coordinates, fetches the state at that
 * position through a_, and reports true only if three checks on that state pass.
 */
package net.draravo.addons.flux.v1_19_4.mixins.chunk;

import net.draravo.addons.flux.core.world.FluxChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.cmi;
import unnamed.dbq;
import unnamed.ddy;
import unnamed.gt;

@Mixin(ddy.class)
public abstract class MixinFluxChunk implements FluxChunk {

  /**
   * A single mutable position serves every chunk, and each call overwrites it before use.
   */
  private static final gt.a FLUX$BLOCK_POS_REF = new gt.a();

  @Shadow
  @Final
  cmi q;

  @Shadow
  public abstract dbq a_(gt pos);

  @Override
  public boolean isFullBlockAt(int x, int y, int z) {
    FLUX$BLOCK_POS_REF.d(x, y, z);
    dbq blockState = this.a_(FLUX$BLOCK_POS_REF);
    // All three checks must hold, and && stops at the first one that is false.
    return blockState.d().b()
        && blockState.r(this.q, FLUX$BLOCK_POS_REF)
        && blockState.m();
  }
}

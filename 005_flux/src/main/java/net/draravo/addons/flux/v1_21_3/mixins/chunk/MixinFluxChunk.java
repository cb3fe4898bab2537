/*
 * Implements FluxChunk.isFullBlockAt by writing the coordinates into one static mutable position
 * and reading the block state there through the shadowed a_. It returns true only when all three
 * checks on that state pass, and one of them uses the shadowed field r.
 */
package net.draravo.addons.flux.v1_21_3.mixins.chunk;

import net.draravo.addons.flux.core.world.FluxChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.dhi;
import unnamed.dxv;
import unnamed.eaa;
import unnamed.jh;

@Mixin(eaa.class)
public abstract class MixinFluxChunk implements FluxChunk {

  /**
   * One position object is shared by every instance, and each call overwrites its coordinates
   * before the lookup.
   */
  private static final jh.a FLUX$BLOCK_POS_REF = new jh.a();

  @Shadow
  @Final
  dhi r;

  @Shadow
  public abstract dxv a_(jh pos);

  @Override
  public boolean isFullBlockAt(int x, int y, int z) {
    FLUX$BLOCK_POS_REF.d(x, y, z);
    dxv blockState = this.a_(FLUX$BLOCK_POS_REF);
    return blockState.e() && blockState.m(r, FLUX$BLOCK_POS_REF)
        && blockState.t();
  }

}

/*
 * Answers FluxChunk's full-block question for duk by looking up the block state at the given
 * coordinates and requiring three checks on that state to pass.
 */
package net.draravo.addons.flux.v1_20_6.mixins.chunk;

import net.draravo.addons.flux.core.world.FluxChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.dca;
import unnamed.dse;
import unnamed.duk;
import unnamed.iz;

@Mixin(duk.class)
public abstract class MixinFluxChunk implements FluxChunk {

  /**
   * A single static instance shared by every call and every chunk; it is passed to d with the
   * coordinates before each lookup.
   */
  private static final iz.a FLUX$BLOCK_POS_REF = new iz.a();

  @Shadow
  @Final
  dca r;


  @Shadow
  public abstract dse a_(iz pos);

  @Override
  public boolean isFullBlockAt(int x, int y, int z) {
    FLUX$BLOCK_POS_REF.d(x, y, z);
    dse blockState = this.a_(FLUX$BLOCK_POS_REF);

    // e(), r(...) and p() must all return true, and && stops at the first one that is false.
    return blockState.e() && blockState.r(this.r, FLUX$BLOCK_POS_REF) && blockState.p();

  }
}

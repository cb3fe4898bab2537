/*
 * Adds isFullBlockAt to dvi. It loads the coordinates into a shared jd.a, looks up the dtc through
 * the shadowed a_, and returns true only when checks e, r and p all pass.
 */
package net.draravo.addons.flux.v1_21.mixins.chunk;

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
   * One static instance is shared by every dvi and every call, and each call overwrites its
   * coordinates before using it.
   */
  private static final jd.a FLUX$BLOCK_POS_REF = new jd.a();

  @Shadow
  public abstract dtc a_(jd x0);

  @Shadow
  @Final
  dcw r;

  @Override
  public boolean isFullBlockAt(int x, int y, int z) {
    FLUX$BLOCK_POS_REF.d(x, y, z);
    dtc blockState = this.a_(FLUX$BLOCK_POS_REF);
    return blockState.e() && blockState.r(this.r, FLUX$BLOCK_POS_REF) && blockState.p();
  }
}

/*
 * Implements isFullBlockAt on dba by loading the coordinates into one shared gp.a and returning
 * true only when all three checks on the value a_ returns for that position pass.
 */
package net.draravo.addons.flux.v1_19_3.mixins.chunk;

import net.draravo.addons.flux.core.world.FluxChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.cjw;
import unnamed.cyt;
import unnamed.dba;
import unnamed.gp;

@Mixin(dba.class)
public abstract class MixinFluxChunk implements FluxChunk {

  /**
   * Static and reused by every call instead of allocating a position each time; each call
   * overwrites its coordinates before a_ reads them.
   */
  private static final gp.a FLUX$BLOCK_POS_REF = new gp.a();

  @Shadow
  @Final
  cjw q;

  @Shadow
  public abstract cyt a_(gp pos);

  @Override
  public boolean isFullBlockAt(int x, int y, int z) {
    FLUX$BLOCK_POS_REF.d(x, y, z);
    cyt blockState = a_(FLUX$BLOCK_POS_REF);
    return blockState.d().b() && blockState.r(this.q, FLUX$BLOCK_POS_REF) && blockState.m();
  }

}

/*
 * Adds an isFullBlockAt(x, y, z) check to the chunk class cxt for FluxChunk callers, built from
 * the shadowed a_ lookup and the shadowed field q.
 */
package net.draravo.addons.flux.v1_19_2.mixins.chunk;

import net.draravo.addons.flux.core.world.FluxChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.cgx;
import unnamed.cvo;
import unnamed.cxt;
import unnamed.gt;

@Mixin(cxt.class)
public abstract class MixinFluxChunk implements FluxChunk {

  /**
   * One position object is shared by every call and every instance, so no position is allocated
   * per call.
   */
  private static final gt.a FLUX$BLOCK_POS_REF = new gt.a();

  @Shadow
  @Final
  cgx q;

  @Shadow
  public abstract cvo a_(gt pos);

  @Override
  public boolean isFullBlockAt(int x, int y, int z) {
    FLUX$BLOCK_POS_REF.d(x, y, z);

    cvo blockState = this.a_(FLUX$BLOCK_POS_REF);
    // The result is true only when all three checks on the returned value pass, and && stops at
    // the first false one.
    return blockState.d().b() && blockState.r(this.q,
        FLUX$BLOCK_POS_REF) && blockState.m();
  }

}

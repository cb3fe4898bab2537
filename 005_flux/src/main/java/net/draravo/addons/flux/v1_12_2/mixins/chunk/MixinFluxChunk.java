/*
 * Implements FluxChunk.isFullBlockAt on the mixin target. It writes x, y and z into one shared
 * static mutable position and passes that to the shadowed a(). It returns true only when all three
 * checks on the result hold.
 */
package net.draravo.addons.flux.v1_12_2.mixins.chunk;

import net.draravo.addons.flux.core.world.FluxChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import unnamed.awt;
import unnamed.axw;
import unnamed.et;

@Mixin(value = axw.class)
public abstract class MixinFluxChunk implements FluxChunk {

  @Unique
  private static final et.a FLUX$BLOCK_POS_REF = new et.a();

  @Shadow
  public abstract awt a(et pos);

  @Override
  public boolean isFullBlockAt(int x, int y, int z) {
    FLUX$BLOCK_POS_REF.c(x, y, z);
    awt state = this.a(FLUX$BLOCK_POS_REF);

    return state.a().a() && state.b() && state.p();
  }

}

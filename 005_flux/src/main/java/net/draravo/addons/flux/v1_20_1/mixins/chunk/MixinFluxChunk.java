/*
 * Answers whether the block at the given coordinates in this chunk is a full, opaque block. It
 * reads the block state there and requires it to be solid, to have a full-block collision shape
 * and to occlude.
 */
package net.draravo.addons.flux.v1_20_1.mixins.chunk;

import net.draravo.addons.flux.core.world.FluxChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.BlockPos;
import unnamed.BlockState;
import unnamed.Level;
import unnamed.LevelChunk;

@Mixin(LevelChunk.class)
public abstract class MixinFluxChunk implements FluxChunk {

  /**
   * One mutable position, shared by every chunk and every call, avoids allocating a BlockPos per
   * query, so calls to isFullBlockAt must not overlap.
   */
  private static final BlockPos.MutableBlockPos FLUX$BLOCK_POS_REF = new BlockPos.MutableBlockPos();

  @Shadow
  public abstract BlockState getBlockState(BlockPos pos);

  @Shadow
  @Final
  Level level;

  @Override
  public boolean isFullBlockAt(int x, int y, int z) {
    MixinFluxChunk.FLUX$BLOCK_POS_REF.set(x, y, z);
    BlockState blockState = this.getBlockState(MixinFluxChunk.FLUX$BLOCK_POS_REF);
    // The three checks short-circuit from left to right, and all must hold.
    return blockState.isSolid()
        && blockState.isCollisionShapeFullBlock(this.level, MixinFluxChunk.FLUX$BLOCK_POS_REF)
        && blockState.canOcclude();
  }
}

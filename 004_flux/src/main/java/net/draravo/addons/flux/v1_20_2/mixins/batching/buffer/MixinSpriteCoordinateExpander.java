/*
 * Forwards direct vertex writes to the wrapped consumer, swapping u and v for the values uvMapper
 * gives and passing every other argument through unchanged. Every member casts the delegate to
 * VertexWriter, so the delegate must implement it or the cast throws ClassCastException.
 */
package net.draravo.addons.flux.v1_20_2.mixins.batching.buffer;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.SpriteCoordinateExpander;
import unnamed.UvMapper;
import unnamed.VertexConsumer;

@Mixin(SpriteCoordinateExpander.class)
public class MixinSpriteCoordinateExpander implements VertexWriter {

  @Shadow
  @Final
  private VertexConsumer delegate;

  @Shadow
  @Final
  private UvMapper uvMapper;

  /**
   * No vertices are added here, so the capacity request goes straight through.
   */
  @Override
  public void ensureBufferCapacity(int vertices) {
    ((VertexWriter) this.delegate).ensureBufferCapacity(vertices);
  }

  /**
   * Only u and v are remapped; the color, overlay, light and float normals reach the delegate
   * unchanged.
   */
  @Override
  public void writeVertex(
      float x, float y, float z,
      int packedColor,
      float u, float v,
      int packedOverlay, int packedLight,
      float normalX, float normalY, float normalZ
  ) {
    ((VertexWriter) this.delegate).writeVertex(
        x, y, z,
        packedColor,
        this.uvMapper.getU(u), this.uvMapper.getV(v),
        packedOverlay, packedLight,
        normalX, normalY, normalZ
    );
  }

  /**
   * This is the same remapping as the float-normal overload, with the packed normal passed through
   * as is.
   */
  @Override
  public void writeVertex(
      float x, float y, float z,
      int packedColor,
      float u, float v,
      int packedOverlay, int packedLight,
      int packedNormal
  ) {
    ((VertexWriter) this.delegate).writeVertex(
        x, y, z,
        packedColor,
        this.uvMapper.getU(u), this.uvMapper.getV(v),
        packedOverlay, packedLight,
        packedNormal
    );
  }

}

/*
 * Forwards VertexWriter calls to the wrapped consumer a, remapping texture coordinates through b.
 * Each writeVertex overload scales u and v by 16.0F before passing them to b.a and b.b, and leaves
 * position, color, overlayCoords, lightCoords and normal unchanged; for example u = 0.5 reaches
 * b.a as 8.0F. ensureBufferCapacity forwards directly.
 */
package net.draravo.addons.flux.v1_17_1.mixins.batching.buffer;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.dqp;
import unnamed.env;
import unnamed.exm;

@Mixin(env.class)
public class MixinSpriteCoordinateExpander implements VertexWriter {

  @Shadow
  @Final
  private dqp a;

  @Shadow
  @Final
  private exm b;

  @Override
  public void ensureBufferCapacity(int size) {
    ((VertexWriter) this.a).ensureBufferCapacity(size);
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int overlayCoords, int lightCoords, float nx, float ny, float nz) {
    ((VertexWriter) this.a).writeVertex(x, y, z, packedColor,
        this.b.a(u * 16.0F), this.b.b(v * 16.0F), overlayCoords, lightCoords,
        nx, ny, nz
    );
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int overlayCoords, int lightCoords, int normal) {
    ((VertexWriter) this.a).writeVertex(x, y, z, packedColor,
        this.b.a(u * 16.0F), this.b.b(v * 16.0F), overlayCoords, lightCoords, normal
    );
  }
}

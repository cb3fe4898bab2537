/*
 * Forwards vertices to delegate a after mapping u and v through b. Each is first scaled by 16.0F
 * and then passed to b.a and b.b, so a u of 0.5 reaches b.a as 8.0. All other attributes pass
 * unchanged. Every method casts a to VertexWriter, so a must implement it.
 */
package net.draravo.addons.flux.v1_18_2.mixins.batching.buffer;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.dtq;
import unnamed.erf;
import unnamed.fay;

@Mixin(erf.class)
public class MixinSpriteCoordinateExpander implements VertexWriter {

  @Shadow
  @Final
  private dtq a;

  @Shadow
  @Final
  private fay b;

  @Override
  public void ensureBufferCapacity(int increaseAmount) {
    ((VertexWriter) this.a).ensureBufferCapacity(increaseAmount);
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v,
      int packedOverlay, int packedLight, float normalX, float normalY, float normalZ) {
    ((VertexWriter) this.a).writeVertex(x, y, z, packedColor,
        this.b.a(u * 16.0F), this.b.b(v * 16.0F),
        packedOverlay, packedLight, normalX, normalY, normalZ);
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v,
      int packedOverlay, int packedLight, int packedNormal) {
    ((VertexWriter) this.a).writeVertex(x, y, z, packedColor,
        this.b.a(u * 16.0F), this.b.b(v * 16.0F),
        packedOverlay, packedLight, packedNormal);
  }

}

/*
 * Makes the sprite coordinate expander a VertexWriter that passes each vertex to its wrapped a,
 * changing only the texture coordinates. u and v are multiplied by 16 and run through b.a and b.b.
 * Every method casts a to VertexWriter, which throws ClassCastException if a does not implement
 * it.
 */
package net.draravo.addons.flux.v1_19_4.mixins.batching.buffer;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.ehi;
import unnamed.fit;
import unnamed.ftc;

@Mixin(fit.class)
public class MixinSpriteCoordinateExpander implements VertexWriter {
  @Shadow
  @Final
  private ehi a;
  @Shadow
  @Final
  private ftc b;

  @Override
  public void ensureBufferCapacity(int requiredSize) {
    ((VertexWriter) this.a).ensureBufferCapacity(requiredSize);
  }

  // Maps the UV into the sprite's coordinates before forwarding to the delegate
  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int packedOverlayCoords,
      int packedLightCoords, float normalX, float normalY, float normalZ) {
    VertexWriter writer = (VertexWriter) this.a;
    // e.g. u = 0.5 reaches b.a as 8.0.
    writer.writeVertex(x, y, z, packedColor, this.b.a(u * 16F), this.b.b(v * 16F), packedOverlayCoords,
        packedLightCoords, normalX, normalY, normalZ);
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int packedOverlayCoords,
      int packedLightCoords, int packedNormal) {
    VertexWriter writer = (VertexWriter) this.a;
    writer.writeVertex(x, y, z, packedColor, this.b.a(u * 16F), this.b.b(v * 16F), packedOverlayCoords,
        packedLightCoords, packedNormal);
  }

}

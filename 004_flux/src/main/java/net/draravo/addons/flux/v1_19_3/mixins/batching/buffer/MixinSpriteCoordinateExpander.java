/*
 * Adds the VertexWriter path to this sprite wrapper. Each vertex goes to the delegate a unchanged,
 * except that u and v are multiplied by 16 and passed through b.a and b.b. Every call casts a to
 * VertexWriter, so a must implement that interface.
 */
package net.draravo.addons.flux.v1_19_3.mixins.batching.buffer;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.eeh;
import unnamed.fei;
import unnamed.fol;

@Mixin(fei.class)
public class MixinSpriteCoordinateExpander implements VertexWriter {

  @Shadow
  @Final
  private eeh a;

  @Shadow
  @Final
  private fol b;

  /**
   * Capacity is requested on a, where the vertices are written.
   */
  @Override
  public void ensureBufferCapacity(int sizeIncrease) {
    ((VertexWriter) this.a).ensureBufferCapacity(sizeIncrease);
  }

  /**
   * For example, u = 0.25 becomes b.a(4.0); color, light and normal are forwarded as given.
   */
  @Override
  public void writeVertex(
      float x, float y, float z,
      int packedColor,
      float u, float v,
      int overlayUV, int lightmapUV,
      float normalX, float normalY, float normalZ
  ) {
    ((VertexWriter) this.a).writeVertex(x, y, z,
        packedColor,
        this.b.a(u * 16.0F),
        this.b.b(v * 16.0F),
        overlayUV, lightmapUV,
        normalX, normalY, normalZ
    );
  }

  @Override
  public void writeVertex(
      float x, float y, float z,
      int packedColor,
      float u, float v,
      int overlayUV, int lightmapUV,
      int packedNormal
  ) {
    ((VertexWriter) this.a).writeVertex(x, y, z,
        packedColor,
        this.b.a(u * 16.0F),
        this.b.b(v * 16.0F),
        overlayUV, lightmapUV,
        packedNormal
    );
  }

}

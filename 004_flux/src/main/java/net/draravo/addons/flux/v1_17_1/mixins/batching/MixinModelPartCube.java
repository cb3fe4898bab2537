/*
 * Replaces the cube's vertex output. For a Flux VertexWriter, color is packed once per call, each
 * polygon's normal is packed once, and positions go through MatrixHelper. Any other consumer gets
 * float channels through VertexConsumerUtil, using static scratch vectors. Both paths walk every
 * polygon in g and every vertex in each one, and both scale coordinates by 0.0625.
 */
package net.draravo.addons.flux.v1_17_1.mixins.batching;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.addons.flux.v1_17_1.batching.buffer.VertexConsumerUtil;
import net.draravo.addons.flux.v1_17_1.util.MatrixHelper;
import net.draravo.api.util.ColorUtil;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.c;
import unnamed.d;
import unnamed.dql;
import unnamed.dqp;
import unnamed.eir;
import unnamed.k;
import unnamed.l;

@Mixin(eir.a.class)
public class MixinModelPartCube {

  /**
   * Scratch vectors for the non-VertexWriter path only, overwritten per polygon and per vertex.
   */
  private static final k NORMAL_VECTOR = new k();
  private static final l POSITION_VECTOR = new l();

  @Shadow
  @Final
  private eir.b[] g;

  /**
   * Writes the cube directly when the consumer supports it
   *
   * @see eir.a#a(dql.a, dqp, int, int, float, float,
   * float, float)
   * @reason Optimized compilation
   */
  @Overwrite
  public void a(dql.a pose, dqp consumer, int packedLight, int packedOverlay,
      float red, float green, float blue, float alpha) {
    if (consumer instanceof VertexWriter) {
      VertexWriter writer = (VertexWriter) consumer;
      this.flux$compileVertex(pose, writer, packedLight, packedOverlay, ColorUtil.packABGR(red, green, blue, alpha));
    } else {
      this.flux$compileVanilla(pose, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
  }

  private void flux$compileVertex(dql.a pose, VertexWriter writer, int packedLight,
      int packedOverlay, int packedColor) {
    d modelViewMatrix = pose.a();
    c normalMatrix = pose.b();

    // Requests 160 per polygon once before any writes, e.g. 6 polygons give 960.
    writer.ensureBufferCapacity(this.g.length * 4 * 40);
    for (eir.b polygon : this.g) {
      // Computed once per polygon and reused for all of its vertices.
      int packedNormal = MatrixHelper.packedNormal(normalMatrix, polygon.b);

      for (eir.c vertex : polygon.a) {
        // Scales by 1/16, so a coordinate of 16 becomes 1.0, the same as the other path.
        float x = vertex.a.a() * 0.0625F;
        float y = vertex.a.b() * 0.0625F;
        float z = vertex.a.c() * 0.0625F;

        writer.writeVertex(
            MatrixHelper.transformX(modelViewMatrix, x, y, z),
            MatrixHelper.transformY(modelViewMatrix, x, y, z),
            MatrixHelper.transformZ(modelViewMatrix, x, y, z),
            packedColor,
            vertex.b,
            vertex.c,
            packedOverlay,
            packedLight,
            packedNormal);
      }
    }
  }

  private void flux$compileVanilla(dql.a pose, dqp consumer, int packedLight,
      int packedOverlay, float red, float green, float blue, float alpha) {
    d matrix4f = pose.a();
    c matrix3f = pose.b();

    for (eir.b polygon : this.g) {
      // Copies the polygon's b into the scratch vector and transforms it by the pose's b() matrix,
      // once per polygon.
      NORMAL_VECTOR.b(polygon.b.a(), polygon.b.b(), polygon.b.c());
      NORMAL_VECTOR.a(matrix3f);
      float normalX = NORMAL_VECTOR.a();
      float normalY = NORMAL_VECTOR.b();
      float normalZ = NORMAL_VECTOR.c();

      for (eir.c vertex : polygon.a) {
        k pos = vertex.a;
        float x = pos.a() * 0.0625F;
        float y = pos.b() * 0.0625F;
        float z = pos.c() * 0.0625F;
        POSITION_VECTOR.a(x, y, z, 1.0F);
        POSITION_VECTOR.a(matrix4f);

        VertexConsumerUtil.writeVertex(consumer, POSITION_VECTOR, red, green, blue, alpha,
            vertex.b, vertex.c,
            packedOverlay, packedLight, normalX, normalY, normalZ);
      }
    }
  }
}

/*
 * Overwrites emb.a's a(...) so the polygons in g are emitted in one of two ways. A VertexWriter
 * gets color packed once into ABGR and normals packed by MatrixHelper. Any other dtq gets each
 * position and normal transformed with shared static scratch vectors. Both paths multiply vertex
 * positions by 0.0625, dividing by 16, before applying the pose matrix, and write vertex.b and
 * vertex.c as texture coordinates. Since the scratch vectors are static, concurrent calls on the
 * dtq path would overwrite each other's values.
 */
package net.draravo.addons.flux.v1_18_2.mixins.batching;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.addons.flux.v1_18_2.batching.buffer.VertexConsumerUtil;
import net.draravo.addons.flux.v1_18_2.util.MatrixHelper;
import net.draravo.api.util.ColorUtil;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.c;
import unnamed.d;
import unnamed.dtm;
import unnamed.dtq;
import unnamed.emb;
import unnamed.k;
import unnamed.l;

@Mixin(emb.a.class)
public class MixinModelPartCube {

  private static final k NORMAL_VECTOR = new k();
  private static final l POSITION_VECTOR = new l();

  @Shadow
  @Final
  private emb.b[] g;

  @Overwrite
  public void a(dtm.a poseStack, dtq vertexBuilder, int packedLight,
      int packedOverlay, float red, float green, float blue, float alpha) {
    // The packed path is taken only when the consumer object itself implements VertexWriter; every
    // other consumer gets per-vertex float calls.
    if (vertexBuilder instanceof VertexWriter) {
      VertexWriter vertexWriter = (VertexWriter) vertexBuilder;
      this.flux$compileVertex(
          poseStack,
          vertexWriter,
          packedLight,
          packedOverlay,
          ColorUtil.packABGR(red, green, blue, alpha)
      );
    } else {
      this.flux$compileVanilla(
          poseStack,
          vertexBuilder,
          packedLight,
          packedOverlay,
          red,
          green,
          blue,
          alpha
      );
    }
  }

  private void flux$compileVertex(dtm.a poseStack, VertexWriter vertexWriter,
      int packedLight, int packedOverlay, int packedColor) {
    d matrix = poseStack.a();
    c normalMatrix = poseStack.b();

    // Room is reserved up front at four vertices per polygon and 40 per vertex; for example, 6
    // polygons reserve 6 * 4 * 40 = 960.
    vertexWriter.ensureBufferCapacity(this.g.length * 4 * 40);

    for (emb.b polygon : this.g) {
      // The normal is packed once per polygon, and every vertex of that polygon reuses it.
      int packedNormal = MatrixHelper.packedNormal(normalMatrix, polygon.b);

      for (emb.c vertex : polygon.a) {
        // Dividing by 16 through 0.0625 turns stored coordinates into the scale the matrix
        // expects; for example, 8 becomes 0.5.
        float x = vertex.a.a() * 0.0625f;
        float y = vertex.a.b() * 0.0625f;
        float z = vertex.a.c() * 0.0625f;

        // Each output coordinate is a separate MatrixHelper call on the same x, y and z, so no
        // shared scratch vector is needed on this path.
        vertexWriter.writeVertex(
            MatrixHelper.transformX(matrix, x, y, z),
            MatrixHelper.transformY(matrix, x, y, z),
            MatrixHelper.transformZ(matrix, x, y, z),
            packedColor,
            vertex.b,
            vertex.c,
            packedOverlay,
            packedLight,
            packedNormal
        );
      }
    }
  }

  private void flux$compileVanilla(dtm.a poseStack, dtq vertexBuilder,
      int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
    d matrix = poseStack.a();
    c normalMatrix = poseStack.b();

    for (emb.b polygon : this.g) {
      // The transformed normal is read once per polygon into finals and reused for each of its
      // vertices.
      NORMAL_VECTOR.b(polygon.b.a(), polygon.b.b(), polygon.b.c());
      NORMAL_VECTOR.a(normalMatrix);
      final float normalX = NORMAL_VECTOR.a();
      final float normalY = NORMAL_VECTOR.b();
      final float normalZ = NORMAL_VECTOR.c();

      for (emb.c vertex : polygon.a) {
        k pos = vertex.a;
        float x = pos.a() * 0.0625f;
        float y = pos.b() * 0.0625f;
        float z = pos.c() * 0.0625f;
        // A w of 1 makes the matrix's translation part apply to the position.
        POSITION_VECTOR.a(x, y, z, 1.0f);
        POSITION_VECTOR.a(matrix);
        VertexConsumerUtil.writeVertex(vertexBuilder, POSITION_VECTOR,
            red, green, blue, alpha, vertex.b, vertex.c,
            packedOverlay, packedLight, normalX, normalY, normalZ
        );
      }
    }
  }

}

/*
 * Overwrites the a method of fmx.a, which writes the vertices of every polygon in g. With a
 * VertexWriter buffer, the color is packed once and flux$compileVertex writes each vertex through
 * MatrixHelper with a packed normal. Any other buffer takes the float path, which transforms
 * normals and positions in the static scratch vectors and writes through VertexConsumerUtil. Both
 * paths scale positions by 0.0625 before the model-view transform and compute one normal per
 * polygon, shared by all its vertices.
 */
package net.draravo.addons.flux.v1_20_4.mixins.batching;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.addons.flux.v1_20_4.batching.buffer.VertexConsumerUtil;
import net.draravo.addons.flux.v1_20_4.util.MatrixHelper;
import net.draravo.api.util.ColorUtil;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.eqb;
import unnamed.eqf;
import unnamed.fmx;

@Mixin(fmx.a.class)
public class MixinModelPartCube {

  /**
   * These vectors are shared by every cube and overwritten per polygon and per vertex, so calls
   * must not overlap.
   */
  private static final Vector3f NORMAL_VECTOR = new Vector3f();
  private static final Vector4f POSITION_VECTOR = new Vector4f();

  @Shadow
  @Final
  private fmx.b[] g;

  private void flux$compileVertex(
      eqb.a pose, VertexWriter writer,
      int packedLight, int packedOverlay, int packedColor) {
    Matrix4f modelViewMatrix = pose.a();
    Matrix3f normalMatrix = pose.b();

    // Reserve room for 4 vertices per polygon
    writer.ensureBufferCapacity(
        this.g.length * 4 * 40);

    for (fmx.b polygon : this.g) {
      int packedNormal = MatrixHelper.packedNormal(normalMatrix, polygon.b);
      for (fmx.c vertex : polygon.a) {
        // Multiplying by 0.0625 divides by 16, so a coordinate of 8 becomes 0.5.
        float x = vertex.a.x() * 0.0625F;
        float y = vertex.a.y() * 0.0625F;
        float z = vertex.a.z() * 0.0625F;

        float u = vertex.b;
        float v = vertex.c;

        writer.writeVertex(
            MatrixHelper.transformX(modelViewMatrix, x, y, z),
            MatrixHelper.transformY(modelViewMatrix, x, y, z),
            MatrixHelper.transformZ(modelViewMatrix, x, y, z),
            packedColor,
            u, v,
            packedOverlay, packedLight,
            packedNormal
        );
      }
    }
  }

  @Overwrite
  public void a(
      eqb.a pose, eqf buffer,
      int packedLight, int packedOverlay,
      float red, float green, float blue, float alpha) {
    Matrix4f modelViewMatrix = pose.a();
    Matrix3f normalMatrix = pose.b();

    if (buffer instanceof VertexWriter writer) {
      // The color is packed a single time here and reused for every vertex.
      int packedColor = ColorUtil.packABGR(red, green, blue, alpha);
      this.flux$compileVertex(
          pose, writer, packedLight, packedOverlay, packedColor
      );
      return;
    }

    for (fmx.b polygon : this.g) {
      NORMAL_VECTOR.set(
          polygon.b.x(), polygon.b.y(), polygon.b.z()
      );
      // The normal is transformed once per polygon and copied into locals, and the same three
      // values go to each vertex of that polygon.
      normalMatrix.transform(NORMAL_VECTOR);
      float normalX = NORMAL_VECTOR.x();
      float normalY = NORMAL_VECTOR.y();
      float normalZ = NORMAL_VECTOR.z();

      for (fmx.c vertex : polygon.a) {
        Vector3f pos = vertex.a;
        float x = pos.x() * 0.0625F;
        float y = pos.y() * 0.0625F;
        float z = pos.z() * 0.0625F;

        POSITION_VECTOR.set(
            x, y, z,
            1.0F
        );
        modelViewMatrix.transform(POSITION_VECTOR);

        VertexConsumerUtil.writeVertex(
            buffer, POSITION_VECTOR,
            red, green, blue, alpha,
            vertex.b, vertex.c,
            packedOverlay, packedLight,
            normalX, normalY, normalZ
        );
      }
    }
  }
}

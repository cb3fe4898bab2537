/*
 * Overwrites cube rendering for a model part. With a VertexWriter consumer, each polygon's normal
 * is packed once, and each vertex is scaled by 1/16, transformed by the pose and written with a
 * packed ABGR color. Any other consumer receives the same vertices through VertexConsumerUtil,
 * with float colors and an unpacked normal. Both paths read the pose's model-view matrix and
 * normal matrix.
 */
package net.draravo.addons.flux.v1_20_2.mixins.batching;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.addons.flux.v1_20_2.batching.buffer.VertexConsumerUtil;
import net.draravo.addons.flux.v1_20_2.util.MatrixHelper;
import net.draravo.api.util.ColorUtil;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.elp;
import unnamed.elt;
import unnamed.fic;

@Mixin(fic.a.class)
public class MixinModelPartCube {

  /**
   * Scratch vectors shared by every cube and overwritten for each polygon and vertex, so calls
   * must not overlap across threads.
   */
  private static final Vector3f NORMAL_VECTOR = new Vector3f();
  private static final Vector4f POSITION_VECTOR = new Vector4f();

  @Shadow @Final private fic.b[] g;

  /**
   * @reason Use the optimised vertex utils to write the data directly through the fast
   * vertex writer, if the consumer supports it.
   */
  @Overwrite
  public void a(elp.a pose, elt consumer, int light, int overlay, float red, float green, float blue,
      float alpha) {
    if (consumer instanceof VertexWriter) {
      VertexWriter vertexWriter = (VertexWriter) consumer;
      this.flux$compileVertex(pose, vertexWriter, light, overlay, ColorUtil.packABGR(red, green, blue, alpha));
    } else {
      this.flux$compileVanilla(pose, consumer, light, overlay, red, green, blue, alpha);
    }
  }

  private void flux$compileVertex(elp.a pose, VertexWriter writer, int light, int overlay, int packedColor) {
    Matrix4f modelViewMatrix = pose.a();
    Matrix3f normalMatrix = pose.b();

    // Reserves this.g.length * 4 * 40 before writing, sized for four vertices per polygon; a cube
    // with 6 polygons, for example, requests 960.
    writer.ensureBufferCapacity(this.g.length * 4 * 40);

    for (fic.b polygon : this.g) {
      // Packed once per polygon and shared by all of its vertices.
      int packedNormal = MatrixHelper.packedNormal(normalMatrix, polygon.b);
      for (fic.c vertex : polygon.a) {
        // 0.0625 is 1/16, the same scale that MixinModelPart applies to offsets; a coordinate of
        // 8, for example, becomes 0.5.
        float x = vertex.a.x() * 0.0625F;
        float y = vertex.a.y() * 0.0625F;
        float z = vertex.a.z() * 0.0625F;

        writer.writeVertex(
            MatrixHelper.transformX(modelViewMatrix, x, y, z),
            MatrixHelper.transformY(modelViewMatrix, x, y, z),
            MatrixHelper.transformZ(modelViewMatrix, x, y, z),
            packedColor, vertex.b, vertex.c, overlay, light,
            packedNormal
        );
      }
    }
  }

  private void flux$compileVanilla(elp.a pose, elt consumer, int light, int overlay, float red, float green,
      float blue, float alpha) {
    Matrix4f modelViewMatrix = pose.a();
    Matrix3f normalMatrix = pose.b();
    for (fic.b polygon : this.g) {
      Vector3f normal = NORMAL_VECTOR.set(
          polygon.b.x(),
          polygon.b.y(),
          polygon.b.z()
      );

      // The polygon normal is first copied into the scratch vector so that this transform leaves
      // the polygon's own vector unchanged.
      normalMatrix.transform(normal);
      float normalX = normal.x();
      float normalY = normal.y();
      float normalZ = normal.z();

      for (fic.c vertex : polygon.a) {
        Vector3f pos = vertex.a;
        float posX = pos.x() * 0.0625F;
        float posY = pos.y() * 0.0625F;
        float posZ = pos.z() * 0.0625F;

        POSITION_VECTOR.set(
            posX,
            posY,
            posZ,
            1
        );

        // The w component of 1 makes the matrix's translation apply to the position.
        modelViewMatrix.transform(POSITION_VECTOR);

        VertexConsumerUtil.writeVertex(
            consumer, POSITION_VECTOR, red, green, blue, alpha, vertex.b, vertex.c,
            overlay, light, normalX, normalY, normalZ
        );
      }
    }
  }
}

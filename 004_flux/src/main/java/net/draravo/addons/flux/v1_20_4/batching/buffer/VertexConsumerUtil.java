/*
 * Writes vertices either straight to eqf.a or after transforming a local position by a matrix. The
 * transforming overloads share the static POSITION and NORMAL scratch vectors and overwrite them
 * on every call, so calls must not overlap, for example from two threads.
 */
package net.draravo.addons.flux.v1_20_4.batching.buffer;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import unnamed.eqb;
import unnamed.eqf;
import unnamed.gee;

public final class VertexConsumerUtil {

  private static final Vector3f NORMAL = new Vector3f();
  private static final Vector4f POSITION = new Vector4f();

  /**
   * Copies x, y and z from the vector; its w component is not passed on.
   */
  public static void writeVertex(
      eqf consumer, Vector4f positionVector,
      float red, float green, float blue, float alpha,
      float u, float v, int packedOverlay, int packedLight,
      float normalX, float normalY, float normalZ) {
    consumer.a(
        positionVector.x(), positionVector.y(), positionVector.z(),
        red, green, blue, alpha,
        u, v,
        packedOverlay, packedLight,
        normalX, normalY, normalZ);
  }

  /**
   * Transforms (x, y, z, 1) by the model-view matrix and writes the result with overlay 0 and a
   * zero normal. For example, a pure translation by (1, 2, 3) moves (0.5, 0, 0) to (1.5, 2, 3).
   */
  public static void fastWriteVertex(
      VertexWriter writer, Matrix4f modelViewMatrix,
      float x, float y, float z, int packedColor,
      float u, float v, int packedLight) {
    POSITION.set(x, y, z, 1.0F);
    modelViewMatrix.transform(POSITION);

    writer.writeVertex(
        POSITION.x, POSITION.y, POSITION.z,
        packedColor,
        u, v,
        0, packedLight,
        0.0F, 0.0F, 0.0F
    );
  }

  /**
   * Uses the same transform as fastWriteVertex, but writes separate float color channels to an
   * eqf.
   */
  public static void writeVertex(
      eqf consumer, Matrix4f modelViewMatrix,
      float x, float y, float z,
      float red, float green, float blue, float alpha,
      float u, float v, int packedLight) {
    POSITION.set(x, y, z, 1.0F);
    modelViewMatrix.transform(POSITION);

    consumer.a(
        POSITION.x, POSITION.y, POSITION.z,
        red, green, blue, alpha,
        u, v,
        0, packedLight,
        0.0F, 0.0F, 0.0F
    );
  }

  /**
   * pose.a() transforms the position and pose.b() transforms the normal. The color channels are
   * fixed at 1, and only alpha varies.
   */
  public static void writeVertex(
      eqf consumer, eqb.a pose,
      float x, float y, float z,
      float alpha, float u, float v) {
    POSITION.set(x, y, z, 1.0F);
    pose.a().transform(POSITION);

    // Upward normal, written with full-bright light
    NORMAL.set(0, 1, 0);
    pose.b().transform(NORMAL);

    consumer.a(
        POSITION.x, POSITION.y, POSITION.z, 1.0F, 1.0F, 1.0F,
        alpha, u, v, gee.d, 15728880,
        NORMAL.x, NORMAL.y, NORMAL.z);
  }

}

/*
 * Moves a vertex position through a model-view matrix and passes the moved position on, with
 * colour, texture coordinates and light, either to a VertexWriter or to an ehi consumer. Both
 * methods work through one scratch vector.
 */
package net.draravo.addons.flux.v1_19_4.batching.buffer;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import unnamed.ehi;

public final class VertexConsumerUtil {

  /**
   * Shared static scratch vector, so these methods must not be called from more than one thread
   * at once.
   */
  private static final Vector4f POSITION = new Vector4f();

  public static void fastWriteVertex(
      VertexWriter writer, Matrix4f modelViewMatrix,
      float x, float y, float z, int packedColor,
      float u, float v, int packedLight) {
    // Setting w to 1 lets the matrix's translation apply. With a translation of (0, 0, -5), the
    // point (1, 2, 3) becomes (1, 2, -2).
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

  public static void writeVertex(
      ehi consumer, Matrix4f modelViewMatrix,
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
}

/*
 * Static helpers that transform vertex positions, and in one case a normal, by a pose and hand
 * them either to a vanilla consumer elt or to flux's VertexWriter. Every method works on the same
 * shared scratch vectors, so calls must come from one thread at a time.
 */
package net.draravo.addons.flux.v1_20_2.batching.buffer;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import unnamed.elp;
import unnamed.elt;
import unnamed.fyv;

public final class VertexConsumerUtil {

  /**
   * Scratch vectors that each call overwrites; a value read from them stays valid only until the
   * next helper call.
   */
  private static final Vector3f NORMAL = new Vector3f();
  private static final Vector4f POSITION = new Vector4f();

  public static void writeVertex(
      elt consumer,
      Vector4f positionVector,
      float red, float green, float blue, float alpha,
      float u, float v, int overlay, int light,
      float normalX, float normalY, float normalZ) {
    consumer.a(
        positionVector.x(),
        positionVector.y(),
        positionVector.z(),
        red, green, blue, alpha,
        u, v, overlay, light,
        normalX, normalY, normalZ
    );
  }

  /**
   * Transforms (x, y, z, 1) by the matrix and writes the result with overlay 0 and a zero normal;
   * with an identity matrix, for example, the point (1, 2, 3) is written unchanged.
   */
  public static void fastWriteVertex(
      VertexWriter writer,
      Matrix4f modelViewMatrix,
      float x, float y, float z,
      int packedColor,
      float u, float v,
      int light
  ) {
    POSITION.set(x, y, z, 1.0F);
    modelViewMatrix.transform(POSITION);

    writer.writeVertex(
        POSITION.x,
        POSITION.y,
        POSITION.z,
        packedColor,
        u, v, 0, light,
        0, 0, 0
    );
  }

  /**
   * The same transform as fastWriteVertex, but with float color channels written to a vanilla
   * consumer, again with overlay 0 and a zero normal.
   */
  public static void writeVertex(
      elt consumer,
      Matrix4f modelViewMatrix,
      float x, float y, float z,
      float red, float green, float blue, float alpha,
      float u, float v,
      int light
  ) {
    POSITION.set(x, y, z, 1.0F);
    modelViewMatrix.transform(POSITION);

    consumer.a(
        POSITION.x,
        POSITION.y,
        POSITION.z,
        red, green, blue, alpha,
        u, v,
        0, light,
        0, 0, 0
    );
  }

  /**
   * Writes a white vertex with the given alpha. Its normal is the up vector (0, 1, 0) rotated by
   * the pose's normal matrix, and it uses overlay fyv.d and light 15728880.
   */
  public static void writeVertex(
      elt consumer,
      elp.a pose,
      float x, float y, float z,
      float alpha,
      float u, float v
  ) {
    POSITION.set(x, y, z, 1.0F);
    pose.a().transform(POSITION);

    NORMAL.set(0.0F, 1.0F, 0.0F);
    pose.b().transform(NORMAL);

    consumer.a(
        POSITION.x,
        POSITION.y, POSITION.z,
        1.0F, 1.0F, 1.0F, alpha,
        u, v,
        fyv.d,
        15728880,
        NORMAL.x, NORMAL.y, NORMAL.z
    );
  }
}

/*
 * Static helpers that write vertices either to a dtq consumer or to a VertexWriter. Three of the
 * four helpers transform a local point by a matrix before writing it, and all of them use the
 * shared static POSITION object, as does the normal handling with NORMAL. Because these scratch
 * objects are shared and mutable, calls from several threads at once would overwrite each other's
 * values.
 */
package net.draravo.addons.flux.v1_18_2.batching.buffer;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;

import unnamed.d;
import unnamed.dtm;
import unnamed.dtq;
import unnamed.fas;
import unnamed.k;
import unnamed.l;

public final class VertexConsumerUtil {

  private static final k NORMAL = new k();
  private static final l POSITION = new l();

  /**
   * The position is taken as already transformed; every attribute is forwarded unchanged.
   */
  public static void writeVertex(dtq consumer, l positionVector,
      float red, float green, float blue, float alpha, float u, float v, int packedOverlay,
      int packedLight, float normalX, float normalY, float normalZ) {
    consumer.a(positionVector.a(), positionVector.b(), positionVector.c(), red, green, blue, alpha,
        u, v, packedOverlay, packedLight, normalX, normalY, normalZ);
  }

  public static void fastWriteVertex(VertexWriter writer, d modelViewMatrix,
      float x, float y, float z, int packedColor, float u, float v, int packedLight) {
    // A w of 1 makes the matrix's translation apply. Overlay and normal are written as zeros, so
    // only position, color, UV and light carry data.
    POSITION.a(x, y, z, 1.0F);
    POSITION.a(modelViewMatrix);

    writer.writeVertex(POSITION.a(), POSITION.b(), POSITION.c(), packedColor, u, v, 0, packedLight,
        0.0F, 0.0F, 0.0F);
  }

  public static void writeVertex(dtq consumer, d modelViewMatrix,
      float x, float y, float z, float red, float green, float blue, float alpha, float u, float v,
      int packedLight) {
    POSITION.a(x, y, z, 1.0F);
    POSITION.a(modelViewMatrix);

    consumer.a(POSITION.a(), POSITION.b(), POSITION.c(), red, green, blue, alpha, u, v, 0,
        packedLight, 0.0F, 0.0F, 0.0F);
  }

  /**
   * Writes a white vertex with the given alpha. The position goes through pose.a(), and a fixed
   * up-facing normal (0, 1, 0) goes through pose.b(). Overlay is fas.d and light is 0x00F000F0.
   */
  public static void writeVertex(dtq consumer, dtm.a pose, float x, float y,
      float z, float alpha, float u, float v) {
    POSITION.a(x, y, z, 1.0F);
    POSITION.a(pose.a());

    NORMAL.b(0.0F, 1.0F, 0.0F);
    NORMAL.a(pose.b());

    consumer.a(POSITION.a(), POSITION.b(), POSITION.c(), 1.0F, 1.0F, 1.0F, alpha, u, v,
        fas.d, 0x00F000F0, NORMAL.a(), NORMAL.b(), NORMAL.c());
  }
}

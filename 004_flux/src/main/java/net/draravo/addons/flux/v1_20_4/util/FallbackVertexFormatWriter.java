/*
 * Writes one vertex at a time through the generic VertexFormatWriter interface, but only into a
 * BufferBuilder. It splits the packed color into four components and turns the normals into floats
 * before calling BufferBuilder.vertex. The two overloads differ only in how the normal arrives: as
 * one packed int or as three bytes.
 */
package net.draravo.addons.flux.v1_20_4.util;

import net.draravo.addons.flux.core.util.NormalPacker;
import net.draravo.addons.flux.core.vertex.game.BufferWriter;
import net.draravo.addons.flux.core.vertex.game.VertexFormatWriter;
import net.draravo.api.util.ColorUtil;

import unnamed.BufferBuilder;

public class FallbackVertexFormatWriter implements VertexFormatWriter {

  @Override
  public void write(BufferWriter writer,
      float x, float y, float z, int packedColor,
      float u0, float v0, int packedOverlay, int packedLight, int packedNormals
  ) {
    // Any writer that is not a BufferBuilder receives nothing.
    if (writer instanceof BufferBuilder buffer) {
      // Position, UV, overlay and light pass through unchanged. NormalPacker splits the packed int
      // into its three normal components.
      buffer.vertex(x, y, z, ColorUtil.getRed(packedColor), ColorUtil.getGreen(packedColor),
          ColorUtil.getBlue(packedColor), ColorUtil.getAlpha(packedColor), u0, v0,
          packedOverlay, packedLight,
          NormalPacker.unpackX(packedNormals),
          NormalPacker.unpackY(packedNormals),
          NormalPacker.unpackZ(packedNormals)
      );
    }
  }

  @Override
  public void write(BufferWriter writer,
      float x, float y, float z, int packedColor,
      float u0, float v0, int packedOverlay, int packedLight, byte packedNormalX,
      byte packedNormalY, byte packedNormalZ) {
    if (writer instanceof BufferBuilder buffer) {
      buffer.vertex(x, y, z, ColorUtil.getRed(packedColor), ColorUtil.getGreen(packedColor),
          ColorUtil.getBlue(packedColor), ColorUtil.getAlpha(packedColor), u0, v0,
          packedOverlay, packedLight,
          packedNormalX / 127f, packedNormalY / 127f, packedNormalZ / 127f
      );
    }
  }
}

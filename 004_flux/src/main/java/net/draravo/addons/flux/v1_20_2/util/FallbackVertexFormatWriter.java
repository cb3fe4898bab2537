/*
 * Adapts library vertex writes to an elk target. Each overload splits the packed color into four
 * channels with ColorUtil and passes position, color, UV, overlay, light and a float normal to
 * elk's fourteen-argument a. The first overload unpacks a packed normal with NormalPacker, and the
 * second divides byte normals by 127.
 */
package net.draravo.addons.flux.v1_20_2.util;

import net.draravo.addons.flux.core.util.NormalPacker;
import net.draravo.addons.flux.core.vertex.game.BufferWriter;
import net.draravo.addons.flux.core.vertex.game.VertexFormatWriter;
import net.draravo.api.util.ColorUtil;

import unnamed.elk;

public class FallbackVertexFormatWriter implements VertexFormatWriter {

  @Override
  public void write(
      BufferWriter writer, float x, float y, float z, int packedColor, float u, float v,
      int packedOverlay, int packedLight, int packedNormal) {
    // A writer that is not an elk is ignored without error, so nothing is written.
    if (!(writer instanceof elk buffer)) {
      return;
    }

    buffer.a(
        x, y, z,
        ColorUtil.getRed(packedColor), ColorUtil.getGreen(packedColor),
        ColorUtil.getBlue(packedColor), ColorUtil.getAlpha(packedColor),
        u, v,
        packedOverlay, packedLight,
        NormalPacker.unpackX(packedNormal),
        NormalPacker.unpackY(packedNormal),
        NormalPacker.unpackZ(packedNormal));
  }

  @Override
  public void write(
      BufferWriter writer, float x, float y, float z, int packedColor, float u, float v,
      int packedOverlay, int packedLight, byte normalX, byte normalY, byte normalZ) {
    // As in the other overload, a non-elk writer makes this a no-op. For example, normalY 127
    // becomes 1.0 and -64 becomes about -0.504.
    if (!(writer instanceof elk buffer)) {
      return;
    }

    // Byte normals are scaled by 127, the consumer expects unit floats
    buffer.a(
        x, y, z,
        ColorUtil.getRed(packedColor), ColorUtil.getGreen(packedColor),
        ColorUtil.getBlue(packedColor), ColorUtil.getAlpha(packedColor),
        u, v,
        packedOverlay, packedLight,
        normalX / 127.0F, normalY / 127.0F, normalZ / 127.0F
    );
  }
}

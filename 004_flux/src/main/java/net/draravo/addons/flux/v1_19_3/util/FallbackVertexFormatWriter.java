/*
 * Both write overloads forward one vertex to the buffer's a method only when the BufferWriter is
 * an edy. They pass position, separate colour channels, texture coordinates, overlay, light and
 * three float normal components. The two overloads differ only in whether the normal arrives
 * packed in one int or as three bytes.
 */
package net.draravo.addons.flux.v1_19_3.util;

import net.draravo.addons.flux.core.util.NormalPacker;
import net.draravo.addons.flux.core.vertex.game.BufferWriter;
import net.draravo.addons.flux.core.vertex.game.VertexFormatWriter;
import net.draravo.api.util.ColorUtil;

import unnamed.edy;

/**
 * Writes only into a edy. Any other BufferWriter is ignored without writing or throwing.
 */
public class FallbackVertexFormatWriter implements VertexFormatWriter {

  @Override
  public void write(BufferWriter bufferWriter, float x, float y,
      float z, int color, float u, float v, int overlay, int light, int normal) {
    // A null bufferWriter fails the instanceof test, so nothing is written.
    if (bufferWriter instanceof edy buffer) {
      // The packed colour int is split back into separate channels.
      buffer.a(x, y, z, ColorUtil.getRed(color), ColorUtil.getGreen(color),
          ColorUtil.getBlue(color), ColorUtil.getAlpha(color), u, v, overlay,
          light, NormalPacker.unpackX(normal),
          NormalPacker.unpackY(normal), NormalPacker.unpackZ(normal));
    }
  }

  @Override
  public void write(BufferWriter bufferWriter, float x, float y,
      float z, int color, float u, float v, int overlay, int light, byte nx, byte ny, byte nz) {
    if (bufferWriter instanceof edy buffer) {
      // Each byte is divided by 127: 127 gives 1.0, 64 gives about 0.504, and -128 gives about
      // -1.008, slightly past -1.
      buffer.a(x, y, z, ColorUtil.getRed(color), ColorUtil.getGreen(color),
          ColorUtil.getBlue(color), ColorUtil.getAlpha(color), u, v, overlay,
          light, nx / 127f, ny / 127f, nz / 127f);
    }
  }
}

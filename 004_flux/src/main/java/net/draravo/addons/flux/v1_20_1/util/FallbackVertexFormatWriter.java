package net.draravo.addons.flux.v1_20_1.util;

import net.draravo.addons.flux.core.util.NormalPacker;
import net.draravo.addons.flux.core.vertex.game.BufferWriter;
import net.draravo.addons.flux.core.vertex.game.VertexFormatWriter;
import net.draravo.api.util.ColorUtil;

import unnamed.eie;

/**
 * This fallback implementation of the vertex format writer can be used to write
 * content into the vanilla vertex writer. This implementation will take care of the
 * correct data encoding. Writers of any other type are ignored.
 *
 * @see net.draravo.addons.flux.core.vertex.game.VertexWriter
 */
public class FallbackVertexFormatWriter implements VertexFormatWriter {

  /**
   * Writers that are not eie instances are skipped silently, so nothing is written and no error is
   * raised.
   */
  @Override
  public void write(BufferWriter writer,
      float x, float y, float z, int color,
      float u, float v, int overlay, int light, int normal
  ) {
    if (!(writer instanceof eie)) {
      return;
    }

    eie buffer = (eie) writer;
    // Splits the packed color into its four channels and unpacks the packed normal into three
    // components before passing them on.
    buffer.a(x, y, z,
        ColorUtil.getRed(color),
        ColorUtil.getGreen(color),
        ColorUtil.getBlue(color),
        ColorUtil.getAlpha(color),
        u, v, overlay, light,
        NormalPacker.unpackX(normal),
        NormalPacker.unpackY(normal),
        NormalPacker.unpackZ(normal)
    );
  }

  /**
   * Same as above, but the normal arrives as three separate byte components instead of one packed
   * int.
   */
  @Override
  public void write(
      BufferWriter writer,
      float x, float y, float z, int color,
      float u, float v, int overlay, int light,
      byte normalX, byte normalY, byte normalZ
  ) {
    if (!(writer instanceof eie)) {
      return;
    }

    eie buffer = (eie) writer;
    buffer.a(x, y, z,
        ColorUtil.getRed(color),
        ColorUtil.getGreen(color),
        ColorUtil.getBlue(color),
        ColorUtil.getAlpha(color),
        u, v, overlay, light,
        normalX / 127.0F,
        normalY / 127.0F,
        normalZ / 127.0F
    );
  }
}

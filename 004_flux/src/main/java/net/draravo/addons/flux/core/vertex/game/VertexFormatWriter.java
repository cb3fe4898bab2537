package net.draravo.addons.flux.core.vertex.game;

/**
 * This interface is used to write values into the vertex buffer builder.
 */
public interface VertexFormatWriter {

  /**
   * Write the given vertex values into the vertex builder using the {@link BufferWriter}
   *
   * @param writer the vertex writer
   * @param x      position x
   * @param y      position y
   * @param z      position z
   * @param color  packed color
   * @param u      UV coordinate u
   * @param v      UV coordinate v
   * @param uv1    UV1 index (overlay)
   * @param uv2    UV2 index (lightmap)
   * @param normal packed normal
   */
  void write(
      BufferWriter writer,
      float x,
      float y,
      float z,
      int color,
      float u,
      float v,
      int uv1,
      int uv2,
      int normal
  );

  /**
   * Write the given vertex values into the vertex builder using the {@link BufferWriter}
   *
   * @param writer the vertex writer
   * @param x      position x
   * @param y      position y
   * @param z      position z
   * @param color  packed color
   * @param u      UV coordinate u
   * @param v      UV coordinate v
   * @param uv1    UV1 index (overlay)
   * @param uv2    UV2 index (lightmap)
   * @param normalX normal x
   * @param normalY normal y
   * @param normalZ normal z
   */
  void write(
      BufferWriter writer,
      float x,
      float y,
      float z,
      int color,
      float u,
      float v,
      int uv1,
      int uv2,
      byte normalX,
      byte normalY,
      byte normalZ
  );
}

package net.draravo.addons.flux.core.vertex.game;

/**
 * Writes values into the vertex buffer builder
 */
public interface VertexWriter {

  /**
   * Ensures that the vertex buffer builder has enough capacity
   *
   * @param vertexCount vertex count to check
   */
  void ensureBufferCapacity(int vertexCount);

  /**
   * Write the given vertex values into the vertex builder
   *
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
  void writeVertex(
      float x,
      float y,
      float z,
      int color,
      float u,
      float v,
      int uv1,
      int uv2,
      float normalX,
      float normalY,
      float normalZ
  );

  /**
   * Write the given vertex values into the vertex builder
   *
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
  void writeVertex(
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
}

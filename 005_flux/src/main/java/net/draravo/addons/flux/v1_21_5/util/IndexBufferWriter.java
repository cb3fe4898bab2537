/*
 * Fills an index buffer at a raw address with two triangles per primitive, following the pattern
 * 0,1,2,2,3,0 offset by each primitive's first vertex. The caller must reserve six entries of the
 * chosen size per listed primitive at ptr.
 */
package net.draravo.addons.flux.v1_21_5.util;

import com.mojang.blaze3d.vertex.VertexFormat;

import org.lwjgl.system.MemoryUtil;

public final class IndexBufferWriter {

  private static final int[] VERTEX_ORDER = new int[]{0, 1, 2, 2, 3, 0};
  private static final int SHORT_SIZE = 2;
  private static final int INT_SIZE = 4;

  public static void write(VertexFormat.a indexType,
      long ptr,
      int primitiveStride,
      int[] indices) {
    switch (indexType) {
      case a -> {
        for (int index : indices) {
          // start is the primitive's first vertex: for example, index 3 with stride 4 gives 12, so
          // 12,13,14,14,15,12 are written.
          int start = index * primitiveStride;

          for (int offset : VERTEX_ORDER) {
            MemoryUtil.memPutShort(ptr, (short) (start + offset));
            ptr += SHORT_SIZE;
          }
        }
      }
      case b -> {
        for (int index : indices) {
          int start = index * primitiveStride;

          for (int offset : VERTEX_ORDER) {
            MemoryUtil.memPutInt(ptr, start + offset);
            ptr += INT_SIZE;
          }
        }
      }
    }
  }
}

/*
 * Fills a native index buffer with two triangles for each four-vertex primitive. Index type a
 * writes 16-bit shorts and type b writes 32-bit ints.
 */
package net.draravo.addons.flux.v1_21_4.util;

import org.lwjgl.system.MemoryUtil;

import unnamed.fga;

public final class IndexBufferWriter {

  /**
   * Splits vertices 0 to 3 of a primitive into the triangles 0,1,2 and 2,3,0.
   */
  private static final int[] VERTEX_ORDER = new int[]{0, 1, 2, 2, 3, 0};
  private static final int SHORT_SIZE = Short.BYTES;
  private static final int INT_SIZE = Integer.BYTES;

  /**
   * ptr must have room for indices.length * 6 values of the chosen width. For example, index 3
   * with primitiveStride 4 gives start 12, so the values 12, 13, 14, 14, 15, 12 are written.
   */
  public static void write(fga.b indexType, long ptr, int primitiveStride, int[] indices) {
    switch (indexType) {
      case a -> {
        for (int index : indices) {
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

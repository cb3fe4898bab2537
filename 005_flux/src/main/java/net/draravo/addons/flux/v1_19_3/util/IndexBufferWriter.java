/*
 * Writes index data to off-heap memory at ptr. For each entry of indices it computes start = index
 * * primitiveStride and stores start plus each VERTEX_ORDER offset, as bytes (a), shorts (b) or
 * ints (c).
 */
package net.draravo.addons.flux.v1_19_3.util;

import org.lwjgl.system.MemoryUtil;

import unnamed.eei;

public final class IndexBufferWriter {

  private static final int[] VERTEX_ORDER = new int[]{0, 1, 2, 2, 3, 0};
  private static final int BYTE_SIZE = 1;
  private static final int SHORT_SIZE = 2;
  private static final int INT_SIZE = 4;

  public static void write(
      eei.a indexType,
      long ptr,
      int primitiveStride,
      int[] indices
  ) {
    // The memory from ptr must hold indices.length * 6 * element size bytes. For index 2 and
    // stride 4 it writes 8, 9, 10, 10, 11, 8.
    switch (indexType) {
      case a -> {
        for (int index : indices) {
          int start = index * primitiveStride;

          for (int offset : VERTEX_ORDER) {
            MemoryUtil.memPutByte(ptr, (byte) (start + offset));
            ptr += BYTE_SIZE;
          }
        }
      }

      case b -> {
        for (int index : indices) {
          int start = index * primitiveStride;

          for (int offset : VERTEX_ORDER) {
            MemoryUtil.memPutShort(ptr, (short) (start + offset));
            ptr += SHORT_SIZE;
          }
        }
      }

      case c -> {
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

/*
 * Fills a native index buffer for primitives of four consecutive vertices. It writes six indices
 * per listed primitive, at byte, short or int width for the dqq.a constants a, b and c.
 */
package net.draravo.addons.flux.v1_17_1.util;

import org.lwjgl.system.MemoryUtil;

import unnamed.dqq;

public final class IndexBufferWriter {

  /**
   * Splits each four-vertex group into the triangles (0, 1, 2) and (2, 3, 0), which share corners
   * 0 and 2.
   */
  private static final int[] VERTEX_ORDER = new int[] {0, 1, 2, 2, 3, 0};

  private static final int BYTE_SIZE = Byte.BYTES;
  private static final int SHORT_SIZE = Short.BYTES;
  private static final int INT_SIZE = Integer.BYTES;

  /**
   * The caller must provide room for indices.length × 6 × width bytes, and ptr advances only
   * locally. The byte and short casts keep just the low bits, so every start + 3 must fit the
   * chosen width.
   */
  public static void write(dqq.a indexType, long ptr, int primitiveStride, int[] indices) {
    switch (indexType) {
      case a: {
        for (int index : indices) {
          // Index 2 with primitiveStride 4 gives start 8, so the writes are 8, 9, 10, 10, 11, 8.
          int start = index * primitiveStride;
          for (int offset : VERTEX_ORDER) {
            MemoryUtil.memPutByte(ptr, (byte) (start + offset));
            ptr += BYTE_SIZE;
          }
        }
        break;
      }
      case b: {
        for (int index : indices) {
          int start = index * primitiveStride;
          for (int offset : VERTEX_ORDER) {
            MemoryUtil.memPutShort(ptr, (short) (start + offset));
            ptr += SHORT_SIZE;
          }
        }
        break;
      }
      case c: {
        for (int index : indices) {
          int start = index * primitiveStride;
          for (int offset : VERTEX_ORDER) {
            MemoryUtil.memPutInt(ptr, start + offset);
            ptr += INT_SIZE;
          }
        }
        break;
      }
    }
  }
}

/*
 * Computes one sort point per vertex group in a native buffer as the midpoint of two positions,
 * each read as three consecutive floats.
 */
package net.draravo.addons.flux.v1_17_1.util;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.system.MemoryUtil;

import unnamed.k;

public final class QuadSorter {
  public static @NotNull k[] calculateQuadSortingPoints(
      int skip,
      int vertexStride,
      int vertexCount,
      ByteBuffer buffer,
      int immutablePos
  ) {
    k[] points = new k[vertexCount];
    // Addresses start immutablePos bytes into buffer, regardless of the buffer's current position.
    long ptr = MemoryUtil.memAddress(buffer, immutablePos);

    for (int index = 0; index < vertexCount; ++index) {
      // The long cast comes before the multiply, so the byte offset cannot overflow as an int.
      // With vertexStride 4 and skip 32, index 1 reads at offsets 128 and 192.
      long ptr0 = ptr + (long) index * vertexStride * skip;
      long ptr1 = ptr + ((long) index * vertexStride + 2) * skip;

      float x0 = MemoryUtil.memGetFloat(ptr0);
      float y0 = MemoryUtil.memGetFloat(ptr0 + 4);
      float z0 = MemoryUtil.memGetFloat(ptr0 + 8);

      float x1 = MemoryUtil.memGetFloat(ptr1);
      float y1 = MemoryUtil.memGetFloat(ptr1 + 4);
      float z1 = MemoryUtil.memGetFloat(ptr1 + 8);

      float x2 = (x0 + x1) * .5F;
      float y2 = (y0 + y1) * .5F;
      float z2 = (z0 + z1) * .5F;

      points[index] = new k(x2, y2, z2);
    }

    return points;
  }
}

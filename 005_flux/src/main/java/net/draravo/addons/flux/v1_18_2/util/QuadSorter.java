/*
 * For each of count primitives in a buffer, reads the first three floats of the primitive's vertex
 * 0 and vertex 2 and stores their midpoint as a k. For a quad whose corners form a parallelogram,
 * vertices 0 and 2 are opposite corners, so the midpoint is its centre. The buffer must be direct,
 * since it is read by native address.
 */
package net.draravo.addons.flux.v1_18_2.util;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.system.MemoryUtil;

import unnamed.k;

public final class QuadSorter {

  @NotNull
  public static k[] calculateQuadSortingPoints(
      int stride,
      int primitiveStride,
      int count,
      ByteBuffer buffer,
      int offset
  ) {
    k[] points = new k[count];

    // offset is a byte position within buffer, and stride is the byte size of one vertex.
    long ptr = MemoryUtil.memAddress(buffer, offset);
    for (int index = 0; index < count; index++) {
      // The long cast comes before the multiplication so large buffers cannot overflow int. With
      // stride 28, primitiveStride 4 and index 2, ptr0 is base + 224 and ptr1 is base + 280.
      long ptr0 = ptr + (long) index * primitiveStride * stride;
      long ptr1 = ptr + ((long) index * primitiveStride + 2) * stride;

      float x0 = MemoryUtil.memGetFloat(ptr0);
      float y0 = MemoryUtil.memGetFloat(ptr0 + Float.BYTES);
      float z0 = MemoryUtil.memGetFloat(ptr0 + 2 * (long) Float.BYTES);
      float x1 = MemoryUtil.memGetFloat(ptr1);
      float y1 = MemoryUtil.memGetFloat(ptr1 + Float.BYTES);
      float z1 = MemoryUtil.memGetFloat(ptr1 + 2 * (long) Float.BYTES);
      points[index] = new k(
          (x0 + x1) * 0.5F,
          (y0 + y1) * 0.5F,
          (z0 + z1) * 0.5F
      );
    }

    return points;
  }
}

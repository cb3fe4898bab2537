/*
 * Writes three unit quads at different depths, sorts them farthest first by the squared distance
 * of each quad's sorting point from the origin, and checks that the index writer gives the same
 * two triangles per quad in that order for both index widths.
 */
package net.draravo.addons.flux.v1_18_2.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Comparator;
import org.junit.jupiter.api.Test;
import org.lwjgl.system.MemoryUtil;
import unnamed.dtr;
import unnamed.k;

/** Quads sorted back to front from the camera, their indices written and read back. */
class QuadSortTest {

  @Test
  void quadsSortedFarthestFirstAreWrittenAsTriangleIndices() {
    // Three floats of 4 bytes each per vertex; 3 quads of 4 vertices then fill 144 bytes.
    int stride = 12;
    float[] depths = {-2.0F, -8.0F, -5.0F};
    ByteBuffer vertices = MemoryUtil.memAlloc(depths.length * 4 * stride);
    for (float z : depths) {
      for (int vertex = 0; vertex < 4; vertex++) {
        // Corners (0,0), (1,0), (0,1) and (1,1), all at the quad's depth.
        vertices.putFloat(vertex % 2).putFloat(vertex / 2).putFloat(z);
      }
    }
    k[] points = QuadSorter.calculateQuadSortingPoints(stride, 4, depths.length, vertices, 0);
    // The sort of the buffer builder mixin: squared distance to the camera at the origin.
    Integer[] order = {0, 1, 2};
    // Negated squared distance sorts farthest first: depths -8, -5 and -2 give the order 1, 2, 0.
    Arrays.sort(order, Comparator.comparingDouble((Integer i) -> -(
        points[i].a() * points[i].a() + points[i].b() * points[i].b()
            + points[i].c() * points[i].c())));
    int[] indices = Arrays.stream(order).mapToInt(Integer::intValue).toArray();

    // Two triangles take six indices per quad.
    ByteBuffer shorts = MemoryUtil.memAlloc(indices.length * 6 * Short.BYTES);
    ByteBuffer ints = MemoryUtil.memAlloc(indices.length * 6 * Integer.BYTES);
    try {
      IndexBufferWriter.write(dtr.a.b, MemoryUtil.memAddress(shorts), 4, indices);
      IndexBufferWriter.write(dtr.a.c, MemoryUtil.memAddress(ints), 4, indices);
      // Quad q gives 4q, 4q+1, 4q+2, 4q+2, 4q+3, 4q, so the order 1, 2, 0 starts 4, 5, 6.
      int[] expected = {4, 5, 6, 6, 7, 4, 8, 9, 10, 10, 11, 8, 0, 1, 2, 2, 3, 0};
      int[] readShorts = new int[expected.length];
      int[] readInts = new int[expected.length];
      for (int i = 0; i < expected.length; i++) {
        // Absolute reads from the start of each buffer, independent of its position.
        readShorts[i] = shorts.getShort(i * Short.BYTES);
        readInts[i] = ints.getInt(i * Integer.BYTES);
      }
      assertArrayEquals(expected, readShorts);
      assertArrayEquals(expected, readInts);
    } finally {
      // memAlloc memory is native and outside garbage collection, so it is freed even when an
      // assertion fails.
      MemoryUtil.memFree(vertices);
      MemoryUtil.memFree(shorts);
      MemoryUtil.memFree(ints);
    }
  }
}

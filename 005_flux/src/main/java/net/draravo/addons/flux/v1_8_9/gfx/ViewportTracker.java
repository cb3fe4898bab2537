/*
 * Caches the last viewport set through this class and skips glViewport when the same values arrive
 * again. The cache starts at zeros and only sees calls made here, so direct GL calls leave it
 * stale.
 */
package net.draravo.addons.flux.v1_8_9.gfx;

import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;

public class ViewportTracker {

  private static int x;
  private static int y;
  private static int width;
  private static int height;

  public static void viewport(int x, int y, int width, int height) {
    if (isSameViewport(x, y, width, height)) {
      return;
    }

    ViewportTracker.x = x;
    ViewportTracker.y = y;
    ViewportTracker.width = width;
    ViewportTracker.height = height;

    GL11.glViewport(x, y, width, height);
  }

  private static boolean isSameViewport(int x, int y, int width, int height) {
    return ViewportTracker.x == x
        && ViewportTracker.y == y
        && ViewportTracker.width == width
        && ViewportTracker.height == height;
  }

  /**
   * Writes absolute indices 0 to 3, leaving the buffer's position unchanged.
   */
  public static void store(IntBuffer buffer) {
    buffer.put(0, x);
    buffer.put(1, y);
    buffer.put(2, width);
    buffer.put(3, height);
  }

}

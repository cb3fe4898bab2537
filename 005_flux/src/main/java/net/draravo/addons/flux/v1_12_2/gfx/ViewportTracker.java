package net.draravo.addons.flux.v1_12_2.gfx;

import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;

public class ViewportTracker {

  /**
   * Cached viewport, starting at 0, 0, 0, 0; one shared copy for the whole process.
   */
  private static int x, y, width, height;

  /**
   * Sets the viewport if the current viewport is not already set to the specified viewport.
   *
   * @param x the x position of the viewport
   * @param y the y position of the viewport
   * @param width the width of the viewport
   * @param height the height of the viewport
   */
  public static void viewport(int x, int y, int width, int height) {
    // Only calls through this class update the cache, so a viewport set elsewhere goes unseen and
    // an equal call here is then skipped. A first call of 0, 0, 0, 0 is skipped too.
    if (isSameViewport(x, y, width, height)) {
      return;
    }

    // Remember the new viewport
    ViewportTracker.x = x;
    ViewportTracker.y = y;
    ViewportTracker.width = width;
    ViewportTracker.height = height;

    // Apply the new viewport
    GL11.glViewport(x, y, width, height);
  }

  /**
   * Checks if the current viewport is already set.
   *
   * @param x the x position of the viewport
   * @param y the y position of the viewport
   * @param width the width of the viewport
   * @param height the height of the viewport
   * @return if the viewport is already set
   */
  private static boolean isSameViewport(int x, int y, int width, int height) {
    return ViewportTracker.x == x &&
        ViewportTracker.y == y &&
        ViewportTracker.width == width &&
        ViewportTracker.height == height;
  }

  /**
   * Stores the current viewport properties to the specified buffer.
   *
   * @param buffer a buffer to hold the current states of the viewport
   */
  public static void store(IntBuffer buffer) {
    // Writes cached values, not a GL query, at absolute indices 0-3; position is unchanged and
    // capacity must be at least 4.
    buffer.put(0, x);
    buffer.put(1, y);
    buffer.put(2, width);
    buffer.put(3, height);
  }
}

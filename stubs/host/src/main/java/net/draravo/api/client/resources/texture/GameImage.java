// Stand-in for the host's image: ARGB pixels in memory.
package net.draravo.api.client.resources.texture;

public class GameImage implements AutoCloseable {

  private final int width;
  private final int height;
  private final int[] pixels;

  public GameImage(int width, int height) {
    this.width = width;
    this.height = height;
    this.pixels = new int[width * height];
  }

  public void close() {
  }

  public int getARGB(int x, int y) {
    return this.pixels[y * this.width + x];
  }

  public int getHeight() {
    return this.height;
  }

  public int getWidth() {
    return this.width;
  }

  /** A copy in the given size, nearest pixel. */
  public GameImage scale(int width, int height) {
    GameImage scaled = new GameImage(width, height);
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        scaled.setARGB(x, y, this.getARGB(x * this.width / width, y * this.height / height));
      }
    }
    return scaled;
  }

  public void setARGB(int x, int y, int argb) {
    this.pixels[y * this.width + x] = argb;
  }
}

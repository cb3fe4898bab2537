/*
 * Describes a video stream with its size and whether audio is muxed in; the resolver ranks these
 * by height or pixel count.
 */
package net.draravo.addons.worldcup.stream.resolver.youtube.stream;

public class YouTubeVideoStream extends YouTubeStream {

  private final int width, height, pixels;
  private final boolean hasAudio;

  public YouTubeVideoStream(String url, String mimeType, int width, int height, boolean hasAudio) {
    super(url, mimeType);
    this.width = width;
    this.height = height;
    // Computed once, e.g. 1280x720 gives 921600.
    this.pixels = width * height;
    this.hasAudio = hasAudio;
  }

  public int getWidth() {
    return this.width;
  }

  public int getHeight() {
    return this.height;
  }

  public int getPixels() {
    return this.pixels;
  }

  public boolean hasAudio() {
    return this.hasAudio;
  }

}

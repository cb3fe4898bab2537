/*
 * Holds one variant from a Twitch HLS playlist: its quality name, its pixel size and its media
 * URL. parse turns a "WIDTHxHEIGHT" string into numbers, and hasVideo treats a zero width or
 * height as an entry with no video.
 */
package net.draravo.addons.worldcup.stream.resolver.twitch;

public class TwitchStreamLink {

  private final String quality;
  private final int resolutionWidth;
  private final int resolutionHeight;
  private final String url;

  private TwitchStreamLink(String quality, int resolutionWidth, int resolutionHeight, String url) {
    this.quality = quality;
    this.resolutionWidth = resolutionWidth;
    this.resolutionHeight = resolutionHeight;
    this.url = url;
  }

  /**
   * "1280x720" gives 1280 and 720; null, "720p" (one part after splitting) or non-numeric text
   * leave 0x0; if only the height fails to parse, the width keeps its value but hasVideo is still
   * false.
   */
  public static TwitchStreamLink parse(String quality, String resolution, String url) {
    int resolutionWidth = 0;
    int resolutionHeight = 0;

    if (resolution != null) {
      String[] components = resolution.split("x");
      if (components.length == 2) {
        try {
          resolutionWidth = Integer.parseInt(components[0]);
          resolutionHeight = Integer.parseInt(components[1]);
        } catch (NumberFormatException ignored) {
        }
      }
    }

    return new TwitchStreamLink(quality, resolutionWidth, resolutionHeight, url);
  }

  public String getQuality() {
    return this.quality;
  }

  public int getResolutionWidth() {
    return this.resolutionWidth;
  }

  public int getResolutionHeight() {
    return this.resolutionHeight;
  }

  /**
   * Ranks variants by size; this is 0 for entries without a parsed resolution.
   */
  public int getPixels() {
    return this.resolutionWidth * this.resolutionHeight;
  }

  public boolean hasVideo() {
    return this.resolutionWidth != 0 && this.resolutionHeight != 0;
  }

  public String getUrl() {
    return this.url;
  }
}

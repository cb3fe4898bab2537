package net.draravo.addons.worldcup.stream.resolver.youtube.stream;

/**
 * A stream URL found on a watch page, with its MIME type.
 */
public class YouTubeStream {

  private final String url;
  private final String mimeType;

  public YouTubeStream(String url, String mimeType) {
    this.url = url;
    this.mimeType = mimeType;
  }

  public String getUrl() {
    return this.url;
  }

  public String getMimeType() {
    return this.mimeType;
  }
}

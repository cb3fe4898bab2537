package net.draravo.addons.worldcup.protocol.model;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A stream file carried inside a data URL, e.g. an HLS playlist as
 * {@code data:application/vnd.apple.mpegurl;base64,...}.
 */
public record StreamFile(String mimeType, byte[] content) {

  private static final String PREFIX = "data:";
  private static final String BASE64 = ";base64,";

  /**
   * Null when the URL is no base64 data URL.
   */
  public static StreamFile fromURL(String url) {
    if (url == null || !url.startsWith(PREFIX)) {
      return null;
    }
    int separator = url.indexOf(BASE64);
    if (separator < 0) {
      return null;
    }
    try {
      return new StreamFile(url.substring(PREFIX.length(), separator),
          Base64.getDecoder().decode(url.substring(separator + BASE64.length())));
    } catch (IllegalArgumentException exception) {
      return null;
    }
  }

  public String stringContent() {
    return new String(this.content, StandardCharsets.UTF_8);
  }
}

package net.draravo.addons.worldcup.protocol.model;

import java.util.Map;

/**
 * A channel as the server announces it: one URL per offered resolution, a country index (-1 for
 * none) and an optional fallback URL.
 */
public record Channel(
    String channelName,
    String displayName,
    int countryIndex,
    Map<StreamResolution, String> urls,
    String fallbackUrl
) {

  public String url(StreamResolution resolution) {
    return this.urls.get(resolution);
  }

  /**
   * The preferred resolution if offered, else the next lower one, else the next higher one.
   */
  public StreamResolution selectResolution(StreamResolution preferred) {
    StreamResolution[] values = StreamResolution.values();
    for (int i = preferred.ordinal(); i < values.length; i++) {
      if (this.urls.containsKey(values[i])) {
        return values[i];
      }
    }
    for (int i = preferred.ordinal() - 1; i >= 0; i--) {
      if (this.urls.containsKey(values[i])) {
        return values[i];
      }
    }
    return preferred;
  }

  public StreamType type(StreamResolution resolution) {
    String url = this.url(resolution);
    return url != null && StreamFile.fromURL(url) != null ? StreamType.CUSTOM : StreamType.URL;
  }

  public enum StreamType {
    /** A plain URL that the player opens itself. */
    URL,
    /** A stream file carried inside the URL, served to the player by the local stream proxy. */
    CUSTOM
  }
}

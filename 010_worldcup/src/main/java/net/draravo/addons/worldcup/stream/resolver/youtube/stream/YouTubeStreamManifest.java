/*
 * Represents an HLS master playlist and splits it into one video stream per variant. Content is
 * either given directly or fetched from the URL during construction. parseContent expects a fixed
 * header followed by alternating stream-info and URL lines, and wraps each pair in its own minimal
 * playlist carried as a base64 data URL, so each variant can be played on its own.
 */
package net.draravo.addons.worldcup.stream.resolver.youtube.stream;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouTubeStreamManifest extends YouTubeStream {

  private static final String EXT_PREFIX = "#EXT-X-STREAM-INF:";

  private final String content;

  public YouTubeStreamManifest(String url, String mimeType, String content) {
    super(url, mimeType);
    this.content = content;
  }

  public YouTubeStreamManifest(String url, String mimeType) throws IOException {
    super(url, mimeType);
    this.content = loadContent();
  }

  private String loadContent() throws IOException {
    try (InputStream inputStream = new URL(getUrl()).openConnection().getInputStream()) {
      return new String(inputStream.readAllBytes());
    }
  }

  public List<YouTubeVideoStream> parseContent() {
    String[] lines = this.content.split("\n");
    // Fewer than four lines cannot hold the two header lines plus one info and URL pair, so
    // nothing is returned.
    if (lines.length < 4) {
      return Collections.emptyList();
    }
    if (!lines[0].equals("#EXTM3U") || !lines[1].equals("#EXT-X-INDEPENDENT-SEGMENTS")) {
      return Collections.emptyList();
    }

    List<YouTubeVideoStream> streams = new ArrayList<>();
    // Lines are read strictly in pairs from index 2; a trailing unpaired line is ignored, and a
    // rejected info line also skips the URL line after it.
    for (int i = 2; i + 1 < lines.length; i += 2) {
      String meta = lines[i];
      String url = lines[i + 1];

      if (!meta.startsWith(EXT_PREFIX)) {
        System.out.println("Invalid meta: " + meta);
        continue;
      }

      Map<String, String> args = parseArguments(meta.substring(EXT_PREFIX.length()));
      String res = args.get("RESOLUTION");
      if (res == null) {
        System.out.println("Missing resolution: " + meta);
        continue;
      }

      String mimeType = "video/mp4";
      if (args.containsKey("CODECS")) {
        mimeType += "; codecs=\"" + args.get("CODECS") + "\"";
      }

      // RESOLUTION has the form WIDTHxHEIGHT, e.g. 1920x1080 gives width 1920 and height 1080.
      String[] r = res.split("x");
      // Each variant becomes its own single-entry playlist, embedded as a data URL
      String newContent = String.format(
          "#EXTM3U\n#EXT-X-INDEPENDENT-SEGMENTS\n%s\n%s\n",
          meta,
          url
      );

      String dataUrl = "data:application/vnd.apple.mpegurl;base64," + Base64.getEncoder().encodeToString(newContent.getBytes());
      streams.add(new YouTubeVideoStream(dataUrl, mimeType, Integer.parseInt(r[0]), Integer.parseInt(r[1]), true));
    }
    return streams;
  }

  /**
   * Parses comma-separated KEY=VALUE attributes; inside double quotes, commas and equals signs are
   * kept as text, and a backslash before a quote is replaced by the quote. For example
   * RESOLUTION=1280x720,CODECS="a,b" maps RESOLUTION to 1280x720 and CODECS to a,b.
   */
  private Map<String, String> parseArguments(String line) {
    Map<String, String> args = new HashMap<>();
    char[] chars = line.toCharArray();
    StringBuilder current = new StringBuilder();
    boolean quoted = false;
    String key = null;

    for (int i = 0; i < chars.length; i++) {
      char c = chars[i];
      if (!quoted && c == '"') {
        quoted = true;
        continue;
      }

      if (quoted) {
        if (c == '"') {
          if (chars[i - 1] != '\\') {
            quoted = false;
            continue;
          }
          current.deleteCharAt(current.length() - 1);
        }
        current.append(c);
        continue;
      }

      if (c == '=') {
        key = current.toString();
        current.setLength(0);
        continue;
      }
      if (c == ',') {
        if (key == null) {
          throw new IllegalArgumentException("Missing key for value: " + current);
        }

        args.put(key, current.toString());
        current.setLength(0);
        continue;
      }
      current.append(c);
    }

    if (quoted) {
      throw new IllegalArgumentException("Quote not closed: " + line);
    }
    // The last pair has no trailing comma, so it is stored here.
    if (!current.isEmpty()) {
      args.put(key, current.toString());
    }

    return args;
  }

}

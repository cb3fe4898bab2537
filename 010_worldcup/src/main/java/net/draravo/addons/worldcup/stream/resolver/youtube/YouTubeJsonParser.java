/*
 * Downloads a watch page and pulls out the player response JSON that the page assigns to a script
 * variable, returning it as a Gson object. The page is read as a byte stream by a two-phase
 * matcher: it first looks for the BEGIN text, then copies bytes until the END text appears, so
 * only the embedded JSON is kept in memory.
 */
package net.draravo.addons.worldcup.stream.resolver.youtube;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class YouTubeJsonParser {

  private static final Gson GSON = new GsonBuilder()
      .create();

  private static final byte[] BEGIN = "var ytInitialPlayerResponse = ".getBytes();
  private static final byte[] END = ";</script>".getBytes();

  public static JsonObject getYtPlayerJson(String videoUrl) throws IOException {
    HttpURLConnection con = (HttpURLConnection) new URL(videoUrl).openConnection();

    ByteArrayOutputStream out = new ByteArrayOutputStream(100000);

    // Stays false when the stream ends before END is seen, including when BEGIN never appears, and
    // the method then returns null.
    boolean endFound = false;
    try (InputStream inputStream = con.getInputStream()) {
      // Scan the page byte by byte and capture everything between BEGIN and END
      int index = 0;
      boolean building = false;
      int r;
      while ((r = inputStream.read()) != -1) {
        if (building) {
          out.write(r);
          if (END.length > index && END[index] == r) {
            index++;
            if (index == END.length) {
              endFound = true;
              break;
            }
          } else {
            // A mismatch restarts the END match from its first byte; bytes already written stay in
            // the buffer as part of the JSON.
            index = 0;
          }
        } else {
          if (BEGIN.length > index && BEGIN[index] == r) {
            index++;
            if (index == BEGIN.length) {
              building = true;
              index = 0;
            }
          } else {
            index = 0;
          }
        }

      }
    }

    if (!endFound) {
      return null;
    }

    // The captured bytes still end with the END marker, which is cut off here
    ByteArrayInputStream input = new ByteArrayInputStream(out.toByteArray(), 0,
        out.size() - END.length);

    try (Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
      return GSON.fromJson(reader, JsonObject.class);
    }
  }

}

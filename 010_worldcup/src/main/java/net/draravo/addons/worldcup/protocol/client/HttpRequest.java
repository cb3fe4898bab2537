/*
 * Fetches a URL with a blocking GET and returns the body decoded as UTF-8, waiting at most five
 * seconds to connect and five between reads.
 */
package net.draravo.addons.worldcup.protocol.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP GET for the few plain texts the client needs, e.g. the server's public key.
 */
public final class HttpRequest {

  private HttpRequest() {
  }

  public static String getRequest(String url) {
    try {
      HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      // Any status other than 200 ends in an error instead of a body.
      if (connection.getResponseCode() != 200) {
        throw new IOException("GET " + url + " answered " + connection.getResponseCode());
      }
      try (InputStream input = connection.getInputStream()) {
        return new String(input.readAllBytes(), StandardCharsets.UTF_8);
      }
    } catch (IOException exception) {
      // I/O failures reach the caller unchecked.
      throw new UncheckedIOException(exception);
    }
  }
}

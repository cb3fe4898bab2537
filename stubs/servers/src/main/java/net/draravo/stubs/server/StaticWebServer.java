// Stand-in for the web services the add-ons fetch from (config JSON, keys, downloads, stream
// files): plain static files served over HTTP on loopback; a POST gets the file at its path too.
package net.draravo.stubs.server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StaticWebServer implements AutoCloseable {

  private final HttpServer server;
  private final Map<String, byte[]> files = new ConcurrentHashMap<>();
  private final List<String> requests = new CopyOnWriteArrayList<>();

  public StaticWebServer() throws IOException {
    this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    this.server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      this.requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
      exchange.getRequestBody().readAllBytes();
      byte[] body = this.files.get(path);
      exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
      if (body != null) {
        try (OutputStream output = exchange.getResponseBody()) {
          output.write(body);
        }
      }
      exchange.close();
    });
    this.server.start();
  }

  /** The base URL, ending in a slash: http://127.0.0.1:port/ */
  public String url() {
    return "http://127.0.0.1:" + this.server.getAddress().getPort() + "/";
  }

  public StaticWebServer put(String path, byte[] body) {
    this.files.put(path, body);
    return this;
  }

  public StaticWebServer put(String path, String body) {
    return this.put(path, body.getBytes(StandardCharsets.UTF_8));
  }

  public StaticWebServer remove(String path) {
    this.files.remove(path);
    return this;
  }

  /** "METHOD /path?query" of every request so far. */
  public List<String> requests() {
    return this.requests;
  }

  @Override
  public void close() {
    this.server.stop(0);
  }
}

// Stand-in for the host's web requests: real GETs with java.net.http; the body becomes a string,
package net.draravo.api.util.io.web.request;
// a Gson object or a file (written only on status 200).

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import com.google.gson.Gson;

public class Request<T> {

  private static final HttpClient CLIENT = HttpClient.newBuilder()
      .followRedirects(HttpClient.Redirect.NORMAL).connectTimeout(Duration.ofSeconds(5)).build();

  private final Reader<T> reader;
  private String url;
  private boolean async;
  private Duration readTimeout = Duration.ofSeconds(30);

  private Request(Reader<T> reader) {
    this.reader = reader;
  }

  /** A request that reads its answer as the template does. */
  protected Request(Request<T> template) {
    this.reader = template.reader;
  }

  public static Request<Path> ofFile(Path path) {
    return new Request<>((status, body) -> {
      if (status == 200) {
        Files.write(path, body);
      }
      return path;
    });
  }

  public static <T> net.draravo.api.util.io.web.request.types.GsonRequest<T> ofGson(Class<T> type) {
    return new net.draravo.api.util.io.web.request.types.GsonRequest<>(new Request<>((status, body) -> {
      if (status != 200) {
        throw new IOException("Status " + status);
      }
      return new Gson().fromJson(new String(body, java.nio.charset.StandardCharsets.UTF_8), type);
    }));
  }

  public static Request<String> ofString() {
    return new Request<>((status, body) -> new String(body, java.nio.charset.StandardCharsets.UTF_8));
  }

  public Request<T> async() {
    this.async = true;
    return this;
  }

  public void execute(Consumer<Response<T>> callback) {
    if (this.async) {
      CompletableFuture.runAsync(() -> callback.accept(this.executeSync()));
    } else {
      callback.accept(this.executeSync());
    }
  }

  public Response<T> executeSync() {
    try {
      HttpResponse<byte[]> response = CLIENT.send(
          java.net.http.HttpRequest.newBuilder(URI.create(this.url)).timeout(this.readTimeout).build(),
          HttpResponse.BodyHandlers.ofByteArray());
      return new Response<>(this.reader.read(response.statusCode(), response.body()),
          response.statusCode(), null);
    } catch (IOException exception) {
      return new Response<>(null, -1, exception);
    } catch (InterruptedException exception) {
      Thread.currentThread().interrupt();
      return new Response<>(null, -1, new IOException(exception));
    } catch (RuntimeException exception) {
      return new Response<>(null, -1, new IOException(exception));
    }
  }

  public Request<T> url(String url) {
    this.url = url;
    return this;
  }

  public Request<T> url(String url, Object... arguments) {
    return this.url(String.format(url, arguments));
  }

  public Request<T> url(URL url) {
    return this.url(url.toString());
  }

  private interface Reader<T> {

    T read(int status, byte[] body) throws IOException;
  }

  public Request<T> connectTimeout(int millis) {
    return this;
  }

  /** The longest wait for the answer. */
  public Request<T> readTimeout(int millis) {
    this.readTimeout = Duration.ofMillis(millis);
    return this;
  }
}

// Stand-in for the host's web response.
package net.draravo.api.util.io.web.request;

import java.io.IOException;

public class Response<T> {

  private final T value;
  private final int statusCode;
  private final IOException exception;

  Response(T value, int statusCode, IOException exception) {
    this.value = value;
    this.statusCode = statusCode;
    this.exception = exception;
  }

  public IOException exception() {
    return this.exception;
  }

  public T get() {
    return this.value;
  }

  public int getStatusCode() {
    return this.statusCode;
  }

  public boolean hasException() {
    return this.exception != null;
  }
}

// Stand-in for the host's result of a lookup: a value, nothing, or an exception.
package net.draravo.api.util.io.web.result;

public final class Result<T> {

  private final T value;
  private final Exception exception;

  private Result(T value, Exception exception) {
    this.value = value;
    this.exception = exception;
  }

  public static <T> Result<T> empty() {
    return new Result<>(null, null);
  }

  public static <T> Result<T> of(T value) {
    return new Result<>(value, null);
  }

  public static <T> Result<T> ofException(Exception exception) {
    return new Result<>(null, exception);
  }

  public Exception exception() {
    return this.exception;
  }

  public T get() {
    return this.value;
  }

  public T getOrDefault(T fallback) {
    return this.value == null ? fallback : this.value;
  }

  public boolean hasException() {
    return this.exception != null;
  }

  public boolean isPresent() {
    return this.value != null;
  }
}

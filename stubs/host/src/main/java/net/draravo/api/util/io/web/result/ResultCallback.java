// Stand-in for the host's callback that takes a lookup result.
package net.draravo.api.util.io.web.result;

@FunctionalInterface
public interface ResultCallback<T> {

  void accept(Result<T> result);

  default void acceptException(Exception exception) {
    this.accept(Result.ofException(exception));
  }

  default void acceptRaw(T value) {
    this.accept(Result.of(value));
  }
}

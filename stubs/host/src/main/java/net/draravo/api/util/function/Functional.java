// Stand-in for the host's small functional helpers.
package net.draravo.api.util.function;

import java.util.function.Consumer;

public final class Functional {

  private Functional() {
  }

  /** Hands the value to the consumer and returns it. */
  public static <T> T of(T value, Consumer<T> consumer) {
    consumer.accept(value);
    return value;
  }
}

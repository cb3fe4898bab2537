// Stand-in for the host's reference that creates a new instance on every use.
package net.draravo.api.reference;

import java.util.function.Supplier;

public class DynamicReference<T> implements Reference<T> {

  private final Class<T> type;
  private final Supplier<? extends T> supplier;

  public DynamicReference(Class<T> type, Supplier<? extends T> supplier) {
    this.type = type;
    this.supplier = supplier;
  }

  @Override
  public T get() {
    return this.type.cast(this.supplier.get());
  }
}

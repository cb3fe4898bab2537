// Stand-in for the host's reference whose instance, created once on first use, may be null.
package net.draravo.api.reference;

import java.util.function.Supplier;

public class NullableSingletonReference<T> implements Reference<T> {

  private final Class<T> type;
  private final Supplier<? extends T> supplier;
  private boolean created;
  private T instance;

  public NullableSingletonReference(Class<T> type, Supplier<? extends T> supplier) {
    this.type = type;
    this.supplier = supplier;
  }

  @Override
  public synchronized T get() {
    if (!this.created) {
      this.instance = this.type.cast(this.supplier.get());
      this.created = true;
    }
    return this.instance;
  }
}

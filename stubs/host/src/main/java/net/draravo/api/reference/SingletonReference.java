// Stand-in for the host's reference that creates its instance once, on first use.
package net.draravo.api.reference;

import java.util.function.Supplier;

public class SingletonReference<T> implements Reference<T> {

  private final Class<T> type;
  private final Supplier<? extends T> supplier;
  private T instance;

  public SingletonReference(Class<T> type, Supplier<? extends T> supplier) {
    this.type = type;
    this.supplier = supplier;
  }

  @Override
  public synchronized T get() {
    if (this.instance == null) {
      this.instance = this.type.cast(this.supplier.get());
    }
    return this.instance;
  }
}

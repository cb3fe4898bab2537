// Stand-in for the host's growable array index: a fixed-size array of slots that can grow.
package net.draravo.core.util;

import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.function.Supplier;

public class ArrayIndex<T> {

  private T[] values;

  public ArrayIndex(int size, IntFunction<T[]> arrayConstructor) {
    this.values = arrayConstructor.apply(size);
  }

  public void fill(IntFunction<? extends T> factory) {
    for (int index = 0; index < this.values.length; index++) {
      this.values[index] = factory.apply(index);
    }
  }

  public void fill(Supplier<? extends T> factory) {
    this.fill(index -> factory.get());
  }

  public T get(int index) {
    return index < 0 || index >= this.values.length ? null : this.values[index];
  }

  public void set(int index, T value) {
    this.values[index] = value;
  }

  public int size() {
    return this.values.length;
  }

  /** Grows to the given size; new slots are empty. */
  public void grow(int size) {
    if (size > this.values.length) {
      this.values = Arrays.copyOf(this.values, size);
    }
  }

  /** Hands each filled slot, in index order, to the consumer. */
  public void forEach(Consumer<? super T> consumer) {
    for (T value : this.values) {
      if (value != null) {
        consumer.accept(value);
      }
    }
  }
}

// Stand-in for the host's lazily resolved reference.
package net.draravo.api.reference;

public interface Reference<T> {

  T get();
}

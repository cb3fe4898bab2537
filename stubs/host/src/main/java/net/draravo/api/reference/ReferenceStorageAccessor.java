// Stand-in for the host's marker of an add-on's reference storage.
package net.draravo.api.reference;

public interface ReferenceStorageAccessor {

  default boolean isVersion() {
    return false;
  }
}

// Stand-in for the host's collection helpers.
package net.draravo.api.util;

public final class CollectionHelper {

  private CollectionHelper() {
  }

  public static <T> boolean contains(T[] array, T value) {
    for (T element : array) {
      if (java.util.Objects.equals(element, value)) {
        return true;
      }
    }
    return false;
  }

  /** Copies source[from..to) to the start of target. */
  public static <T> void copyOfRange(T[] source, T[] target, int from, int to) {
    System.arraycopy(source, from, target, 0, to - from);
  }
}

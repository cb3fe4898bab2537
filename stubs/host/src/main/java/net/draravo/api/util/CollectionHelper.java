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

  public static void copyOfRange(String[] a0, String[] a1, int a2, int a3) {
  }
}

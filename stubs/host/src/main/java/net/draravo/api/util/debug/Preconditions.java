// Stand-in for the host's argument checks.
package net.draravo.api.util.debug;

public final class Preconditions {

  private Preconditions() {
  }

  public static <T> T notNull(T value, String name) {
    if (value == null) {
      throw new NullPointerException(name + " must not be null");
    }
    return value;
  }
}

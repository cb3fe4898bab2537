// Stand-in for the game's built-in registries (1.21).
package unnamed;

public class lt {

  public static final Registry i = new Registry();

  /** A registry: the key of a registered value. */
  public static class Registry {

    public akr b(Object value) {
      return new akr();
    }
  }
}

// Stand-in for the game's built-in registries (1.20.4).
package unnamed;

public class kd {

  public static final Registry j = new Registry();

  /** A registry: the key of a registered value. */
  public static class Registry {

    public ahg b(Object value) {
      return new ahg();
    }
  }
}

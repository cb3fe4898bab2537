// Stand-in for the game's built-in registries (1.17.1).
package unnamed;

public class gw {

  public static final Registry ab = new Registry();

  /** A registry: the key of a registered value. */
  public static class Registry {

    public ww b(Object value) {
      return new ww();
    }
  }
}

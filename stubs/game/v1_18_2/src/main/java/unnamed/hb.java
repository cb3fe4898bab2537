// Stand-in for the game's built-in registries (1.18.2).
package unnamed;

public class hb {

  public static final Registry Z = new Registry();

  /** A registry: the key of a registered value. */
  public static class Registry {

    public yt b(Object value) {
      return new yt();
    }
  }
}

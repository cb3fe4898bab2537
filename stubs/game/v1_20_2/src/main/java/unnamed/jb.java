// Stand-in for the game's built-in registries (1.20.2).
package unnamed;

public class jb {

  public static final Registry k = new Registry();

  /** A registry: the key of a registered value. */
  public static class Registry {

    public aew b(Object value) {
      return new aew();
    }
  }
}

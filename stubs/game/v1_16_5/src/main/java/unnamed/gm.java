// Stand-in for the game's built-in registries (1.16.5).
package unnamed;

public class gm {

  public static final Registry V = new Registry();

  /** A registry: the key of a registered value. */
  public static class Registry {

    public vk b(Object value) {
      return new vk();
    }
  }
}

// Stand-in for the game's built-in registries (1.20.6).
package unnamed;

public class BuiltInRegistries {

  public static final Registry PARTICLE_TYPE = new Registry();

  /** A registry: the key of a registered value. */
  public static class Registry {

    public ResourceLocation getKey(Object value) {
      return new ResourceLocation();
    }
  }
}

// Stand-in for the game's particle engine (1.20.5): keeps the particles added.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParticleEngine {

  public final List<Particle> particles = new ArrayList<>();
  public final Map<ResourceLocation, Provider> spriteSets = new HashMap<>();

  public void add(Particle particle) {
    this.particles.add(particle);
  }

  /** The game's sprite set of a particle type. */
  public static class Provider implements SpriteSet {
  }
}

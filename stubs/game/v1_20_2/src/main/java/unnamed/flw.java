// Stand-in for the game's particle engine (1.20.2): keeps the particles added.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class flw {

  public final Map<aew, b> m = new HashMap<>();
  public final List<flu> particles = new ArrayList<>();

  public void a(flu particle) {
    this.particles.add(particle);
  }

  /** The game's mutable sprite set. */
  public static class b implements fmp {
  }
}

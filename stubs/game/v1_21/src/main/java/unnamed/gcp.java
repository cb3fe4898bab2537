// Stand-in for the game's particle engine (1.21): keeps the particles added.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class gcp {

  public final Map<akr, b> m = new HashMap<>();
  public final List<gcn> particles = new ArrayList<>();

  public void a(gcn particle) {
    this.particles.add(particle);
  }

  /** The game's mutable sprite set. */
  public static class b implements gdi {
  }
}

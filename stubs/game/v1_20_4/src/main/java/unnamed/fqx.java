// Stand-in for the game's particle engine (1.20.4): keeps the particles added.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class fqx {

  public final Map<ahg, b> m = new HashMap<>();
  public final List<fqv> particles = new ArrayList<>();

  public void a(fqv particle) {
    this.particles.add(particle);
  }

  /** The game's mutable sprite set. */
  public static class b implements frq {
  }
}

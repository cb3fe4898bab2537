// Stand-in for the game's particle engine (1.18.2): keeps the particles added.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class eoq {

  public final Map<yt, a> j = new HashMap<>();
  public final List<eoo> particles = new ArrayList<>();

  public void a(eoo particle) {
    this.particles.add(particle);
  }

  /** The game's mutable sprite set. */
  public static class a implements epf {
  }
}

// Stand-in for the game's particle engine (1.17.1): keeps the particles added.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class elf {

  public final Map<ww, a> j = new HashMap<>();
  public final List<eld> particles = new ArrayList<>();

  public void a(eld particle) {
    this.particles.add(particle);
  }

  /** The game's mutable sprite set. */
  public static class a implements elu {
  }
}

// Stand-in for the game's particle engine (1.16.5): keeps the particles added.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class dyi {

  public final Map<vk, a> i = new HashMap<>();
  public final List<dyg> particles = new ArrayList<>();

  public void a(dyg particle) {
    this.particles.add(particle);
  }

  /** The game's mutable sprite set. */
  public static class a implements dyw {
  }
}

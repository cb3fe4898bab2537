// Stand-in for the game client (1.8.9): its world and effect renderer.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ave {

  private static final ave INSTANCE = new ave();

  public adm f;
  public final Effects j = new Effects();

  public static ave A() {
    return INSTANCE;
  }

  /** The game's effect renderer: keeps the particles added. */
  public static class Effects {

    public final List<beb> particles = new ArrayList<>();

    public void a(beb particle) {
      this.particles.add(particle);
    }
  }
}

// Stand-in for the game client (1.12.2): its world and particle manager.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class bib {

  private static final bib INSTANCE = new bib();

  public amu f;
  public final Particles j = new Particles();

  public static bib z() {
    return INSTANCE;
  }

  /** The game's particle manager: keeps the particles added. */
  public static class Particles {

    public final List<btf> particles = new ArrayList<>();

    public void a(btf particle) {
      this.particles.add(particle);
    }
  }
}

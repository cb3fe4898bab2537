// Stand-in for the game's world (1.12.2).
package unnamed;

public class amu {

  public void a(double x, double y, double z, qe sound, qg category, float volume, float pitch,
      boolean distanceDelay) {
  }
}

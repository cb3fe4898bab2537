// Stand-in for the game's client level (1.18.2).
package unnamed;

public class ems {

  public void a(Object player, double x, double y, double z, ahj sound, ahl source, float volume, float pitch) {
  }
}

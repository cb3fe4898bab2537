// Stand-in for the game's client level (1.17.1).
package unnamed;

public class eji {

  public void a(Object player, double x, double y, double z, afd sound, aff source, float volume, float pitch) {
  }
}

// Stand-in for the game's client level (1.20.4).
package unnamed;

public class fns {

  public void a(Object player, double x, double y, double z, arr sound, art source, float volume, float pitch) {
  }
}

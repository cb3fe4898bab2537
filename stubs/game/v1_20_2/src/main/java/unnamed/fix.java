// Stand-in for the game's client level (1.20.2).
package unnamed;

public class fix {

  public void a(Object player, double x, double y, double z, apc sound, ape source, float volume, float pitch) {
  }
}

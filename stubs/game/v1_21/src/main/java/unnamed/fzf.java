// Stand-in for the game's client level (1.21).
package unnamed;

public class fzf {

  public void a(Object player, double x, double y, double z, avo sound, avq source, float volume, float pitch) {
  }
}

// Stand-in for the game's client level (1.16.5).
package unnamed;

public class dwt {

  public void a(Object player, double x, double y, double z, adp sound, adr source, float volume, float pitch) {
  }
}

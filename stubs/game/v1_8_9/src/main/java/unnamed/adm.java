// Stand-in for the game's world (1.8.9).
package unnamed;

public class adm {

  public void a(double x, double y, double z, String sound, float volume, float pitch, boolean distanceDelay) {
  }
}

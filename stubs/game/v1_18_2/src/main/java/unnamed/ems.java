// Stand-in for the game's client level (1.18.2).
package unnamed;

public class ems {

  /**
   * Plays nothing in this stub, unlike the game's client level, which plays the sound for the
   * local player.
   */
  public void a(Object player, double x, double y, double z, ahj sound, ahl source, float volume, float pitch) {
  }

  public ems_l_ l_() {
    return null;
  }

  public int ai() {
    return 0;
  }

  public cra d(int arg0, int arg1) {
    return null;
  }

  public void a(Runnable arg0) {
  }
}

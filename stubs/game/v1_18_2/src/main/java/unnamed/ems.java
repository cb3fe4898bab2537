// Stand-in for the game's client level (1.18.2).
package unnamed;

import java.util.BitSet;
public class ems {

  public void a(Object player, double x, double y, double z, ahj sound, ahl source, float volume, float pitch) {
  }

  public ems_l_ l_() {
    return null;
  }

  public BitSet ai() {
    return null;
  }

  public cra d(int arg0, int arg1) {
    return null;
  }

  public void a(Runnable arg0) {
  }
}

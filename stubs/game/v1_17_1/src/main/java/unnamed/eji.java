// Stand-in for the game's client level (1.17.1).
package unnamed;

public class eji {

  /**
   * Does nothing here, while the game's level plays this sound there.
   */
  public void a(Object player, double x, double y, double z, afd sound, aff source, float volume, float pitch) {
  }

  public ejg f() {
    return null;
  }

  public int ai() {
    return 0;
  }

  public int aj() {
    return 0;
  }

  public void d(int arg0, int arg1, int arg2) {
  }

  public eji_k_ k_() {
    return null;
  }

  public cmx d(Object arg0, Object arg1) {
    return null;
  }

  public Object d(Object arg0, Object arg1, Object arg2) {
    return null;
  }
}

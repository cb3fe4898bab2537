// Stand-in for a game class of game version 1.19.3.
package unnamed;

public class fol {
  public float a(float arg0) {
    return 0.0F;
  }
  public float b(float arg0) {
    return 0.0F;
  }
}

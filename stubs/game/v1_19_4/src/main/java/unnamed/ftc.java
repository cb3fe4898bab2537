// Stand-in for a game class of game version 1.19.4.
package unnamed;

public class ftc {
  public float a(float arg0) {
    return 0.0F;
  }
  public float b(float arg0) {
    return 0.0F;
  }
}

// Stand-in for a game class of game version 1.20.2.
package unnamed;

public class UvMapper {
  public float getU(float arg0) {
    return 0.0F;
  }
  public float getV(float arg0) {
    return 0.0F;
  }
}

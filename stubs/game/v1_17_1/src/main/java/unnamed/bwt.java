// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class bwt {
  public ckt a_(gg arg0) {
    return null;
  }
  public int C(gg arg0) {
    return 0;
  }
  public float z(gg arg0) {
    return 0.0F;
  }
}

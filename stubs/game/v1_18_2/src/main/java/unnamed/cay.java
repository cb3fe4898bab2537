// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class cay {
  public cov a_(gj arg0) {
    return null;
  }
  public int B(gj arg0) {
    return 0;
  }
  public float y(gj arg0) {
    return 0.0F;
  }
}

// Stand-in for a game class of game version 1.12.2.
package unnamed;

public class bhe {
  public float b;
  public float c;
  public float d;
  public bhe(float arg0, float arg1, float arg2) {
  }
  public bhe() {
  }
}

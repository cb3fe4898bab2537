// Stand-in for a game class of game version 1.8.9.
package unnamed;

public class aui {
  public float a;
  public float b;
  public float c;
  public aui(float arg0, float arg1, float arg2) {
  }
  public aui() {
  }
}

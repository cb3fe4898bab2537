// Stand-in for a game class of game version 1.8.9.
package unnamed;

public class biv {
  public void a(pk arg0, double arg1, double arg2, double arg3, float arg4, float arg5) {
  }
}

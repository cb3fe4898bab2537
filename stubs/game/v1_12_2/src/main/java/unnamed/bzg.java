// Stand-in for a game class of game version 1.12.2.
package unnamed;

public class bzg {
  public Object a(vg arg0, double arg1, double arg2, double arg3, float arg4, float arg5) {
    return null;
  }
}

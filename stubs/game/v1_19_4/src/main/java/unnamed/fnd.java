// Stand-in for a game class of game version 1.19.4.
package unnamed;

public class fnd {
  public void a(bfh arg0, float arg1, float arg2, ehe arg3, fig arg4, int arg5) {
  }
}

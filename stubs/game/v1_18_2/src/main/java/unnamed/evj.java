// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class evj {
  public void a(axk arg0, float arg1, float arg2, dtm arg3, eqs arg4, int arg5) {
  }
}

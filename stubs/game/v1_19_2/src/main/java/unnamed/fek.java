// Stand-in for a game class of game version 1.19.2.
package unnamed;

public class fek {
  public void a(bbn arg0, float arg1, float arg2, eaq arg3, ezs arg4, int arg5) {
  }
}

// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class erx {
  public void a(atg arg0, float arg1, float arg2, dql arg3, eni arg4, int arg5) {
  }
}

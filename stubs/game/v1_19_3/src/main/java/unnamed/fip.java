// Stand-in for a game class of game version 1.19.3.
package unnamed;

public class fip {
  public void a(bdr arg0, float arg1, float arg2, eed arg3, fdv arg4, int arg5) {
  }
}

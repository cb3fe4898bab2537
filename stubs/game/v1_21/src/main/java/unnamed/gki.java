// Stand-in for a game class of game version 1.21.
package unnamed;

public class gki {
  public void a(bsr arg0, float arg1, float arg2, fbi arg3, gez arg4, int arg5) {
  }
}

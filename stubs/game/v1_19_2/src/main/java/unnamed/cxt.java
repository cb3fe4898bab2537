// Stand-in for a game class of game version 1.19.2.
package unnamed;

public class cxt {
  public int a(uo arg0, int arg1, int arg2) {
    return 0;
  }
}

// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class dqd {
  public static int a(int arg0, CharSequence arg1) {
    return 0;
  }
}

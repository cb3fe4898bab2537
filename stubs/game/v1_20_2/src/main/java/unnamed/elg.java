// Stand-in for a game class of game version 1.20.2.
package unnamed;

public class elg {
  public static int a(int arg0, CharSequence arg1) {
    return 0;
  }
}

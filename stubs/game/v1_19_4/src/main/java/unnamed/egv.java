// Stand-in for a game class of game version 1.19.4.
package unnamed;

public class egv {
  public static int a(int arg0, CharSequence arg1) {
    return 0;
  }
}

// Stand-in for a game class of game version 1.8.9.
package unnamed;

public class adg {
  public static long a(int arg0, int arg1) {
    return 0L;
  }
}

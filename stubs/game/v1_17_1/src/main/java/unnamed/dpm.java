// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class dpm {
  public static int b(int arg0) {
    return 0;
  }
  public static int c(int arg0) {
    return 0;
  }
  public static int d(int arg0) {
    return 0;
  }
  public static int a(int arg0, int arg1, int arg2, int arg3) {
    return 0;
  }
}

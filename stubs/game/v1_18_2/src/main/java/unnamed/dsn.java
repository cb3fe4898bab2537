// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class dsn {
  public static double b(int arg0) {
    return 0.0;
  }
  public static double c(int arg0) {
    return 0.0;
  }
  public static double d(int arg0) {
    return 0.0;
  }
  public static int a(int arg0, int arg1, int arg2, int arg3) {
    return 0;
  }
}

// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class dpm {
  public static Object b(int arg0) {
    return null;
  }
  public static Object c(int arg0) {
    return null;
  }
  public static Object d(int arg0) {
    return null;
  }
  public static int a(int arg0, int arg1, int arg2, int arg3) {
    return 0;
  }
}

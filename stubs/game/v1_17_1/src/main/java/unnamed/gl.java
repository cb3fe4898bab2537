// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class gl {
  public k_c_c a() {
    return null;
  }
  public static gl a(Object arg0, Object arg1, Object arg2) {
    return null;
  }
}

// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class go {
  public k_e_c a() {
    return null;
  }
  public static go a(Object arg0, Object arg1, Object arg2) {
    return null;
  }
}

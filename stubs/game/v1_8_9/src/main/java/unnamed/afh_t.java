// Stand-in for the game type (of 1.8.9) that afh.t() gives; the code never names it.
package unnamed;

public class afh_t {
  public static boolean a() {
    return false;
  }
}

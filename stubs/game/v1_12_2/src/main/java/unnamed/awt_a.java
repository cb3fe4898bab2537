// Stand-in for the game type (of 1.12.2) that awt.a() gives; the code never names it.
package unnamed;

public class awt_a {
  public static boolean a() {
    return false;
  }
}

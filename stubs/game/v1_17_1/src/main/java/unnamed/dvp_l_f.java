// Stand-in for the game type (of 1.17.1) that dvp_l.f() gives; the code never names it.
package unnamed;

public class dvp_l_f {
  public boolean a() {
    return false;
  }
}

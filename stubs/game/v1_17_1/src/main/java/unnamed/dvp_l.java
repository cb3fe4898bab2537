// Stand-in for the game type (of 1.17.1) that dvp.l gives; the code never names it.
package unnamed;

public class dvp_l {
  public dvp_l_f f() {
    return null;
  }
}

// Stand-in for the game type (of 1.18.2) that dyr.l gives; the code never names it.
package unnamed;

public class dyr_l {
  public dyr_l_f f() {
    return null;
  }
}

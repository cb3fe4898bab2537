// Stand-in for the game type (of 1.18.2) that ems.l_() gives; the code never names it.
package unnamed;

public class ems_l_ {
  public int b() {
    return 0;
  }
}

// Stand-in for the game type (of 1.19.2) that euv.l_() gives; the code never names it.
package unnamed;

public class euv_l_ {
  public int b() {
    return 0;
  }
}

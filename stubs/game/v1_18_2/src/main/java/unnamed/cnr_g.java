// Stand-in for the game type (of 1.18.2) that cnr.g() gives; the code never names it.
package unnamed;

public class cnr_g {
  public int g() {
    return 0;
  }
}

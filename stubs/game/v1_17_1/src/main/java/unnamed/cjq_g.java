// Stand-in for the game type (of 1.17.1) that cjq.g() gives; the code never names it.
package unnamed;

public class cjq_g {
  public int g() {
    return 0;
  }
}

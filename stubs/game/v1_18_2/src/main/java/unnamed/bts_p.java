// Stand-in for the game type (of 1.18.2) that bts.p gives; the code never names it.
package unnamed;

public class bts_p {
  public int g() {
    return 0;
  }
}

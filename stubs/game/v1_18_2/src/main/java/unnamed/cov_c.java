// Stand-in for the game type (of 1.18.2) that cov.c() gives; the code never names it.
package unnamed;

public class cov_c {
  public boolean b() {
    return false;
  }
}

// Stand-in for the game type (of 1.19.2) that cuk.g() gives; the code never names it.
package unnamed;

public class cuk_g {
  public int g() {
    return 0;
  }
}

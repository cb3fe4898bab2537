// Stand-in for the game type (of 1.19.3) that cyt.d() gives; the code never names it.
package unnamed;

public class cyt_d {
  public boolean b() {
    return false;
  }
}

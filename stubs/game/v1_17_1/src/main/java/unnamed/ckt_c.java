// Stand-in for the game type (of 1.17.1) that ckt.c() gives; the code never names it.
package unnamed;

public class ckt_c {
  public boolean b() {
    return false;
  }
}

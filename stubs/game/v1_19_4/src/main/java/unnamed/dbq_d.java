// Stand-in for the game type (of 1.19.4) that dbq.d() gives; the code never names it.
package unnamed;

public class dbq_d {
  public boolean b() {
    return false;
  }
}

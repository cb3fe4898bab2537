// Stand-in for the game type (of 1.19.2) that cvo.d() gives; the code never names it.
package unnamed;

public class cvo_d {
  public boolean b() {
    return false;
  }
}

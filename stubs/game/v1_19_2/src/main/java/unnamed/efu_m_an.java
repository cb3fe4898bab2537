// Stand-in for the game type (of 1.19.2) that efu_m.an() gives; the code never names it.
package unnamed;

public class efu_m_an {
  public boolean a() {
    return false;
  }
}

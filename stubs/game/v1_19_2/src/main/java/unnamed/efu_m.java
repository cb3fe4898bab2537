// Stand-in for the game type (of 1.19.2) that efu.m gives; the code never names it.
package unnamed;

public class efu_m {
  public efu_m_an an() {
    return null;
  }
}

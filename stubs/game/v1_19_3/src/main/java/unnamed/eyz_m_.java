// Stand-in for the game type (of 1.19.3) that eyz.m_() gives; the code never names it.
package unnamed;

public class eyz_m_ {
  public int b() {
    return 0;
  }
}

// Stand-in for the game type (of 1.18.2) that dyr_l.f() gives; the code never names it.
package unnamed;

public class dyr_l_f {
  public boolean a() {
    return false;
  }
}

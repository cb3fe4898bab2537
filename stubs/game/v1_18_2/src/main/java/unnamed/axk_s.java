// Stand-in for the game type (of 1.18.2) that axk.s gives; the code never names it.
package unnamed;

public class axk_s {
  public boolean k_() {
    return false;
  }
  public Object a(Object arg0, Object arg1, Object arg2) {
    return null;
  }
}

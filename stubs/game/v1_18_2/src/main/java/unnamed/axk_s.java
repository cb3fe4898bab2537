// Stand-in for the game type (of 1.18.2) that axk.s gives; the code never names it.
package unnamed;

import java.util.List;

public class axk_s {
  public boolean k_() {
    return false;
  }
  public <T> List<T> a(csn<T> arg0, Object arg1, Object arg2) {
    return null;
  }
}

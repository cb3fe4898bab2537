// Stand-in for the game type (of 1.19.2) that bbn.s gives; the code never names it.
package unnamed;

import java.util.List;

public class bbn_s {
  public boolean k_() {
    return false;
  }
  public List a(Object arg0, Object arg1, Object arg2) {
    return null;
  }
}

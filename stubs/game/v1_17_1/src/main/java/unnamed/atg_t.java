// Stand-in for the game type (of 1.17.1) that atg.t gives; the code never names it.
package unnamed;

import java.util.List;

public class atg_t {
  public boolean j_() {
    return false;
  }
  public List<atg> a(Object arg0, Object arg1, Object arg2) {
    return null;
  }
}

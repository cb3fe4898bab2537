// Stand-in for a game class of game version 1.21.5.
package unnamed;

import java.util.List;

public class dkj {
  public boolean A_() {
    return false;
  }
  public List a(Object arg0, ffx arg1, Object arg2) {
    return null;
  }
}

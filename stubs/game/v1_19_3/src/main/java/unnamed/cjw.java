// Stand-in for a game class of game version 1.19.3.
package unnamed;

import java.util.List;

public class cjw {
  public List<bdr> a(Object arg0, Object arg1, Object arg2) {
    return null;
  }
  public boolean l_() {
    return false;
  }
}

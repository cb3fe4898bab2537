// Stand-in for a game class of game version 1.21.4.
package unnamed;

import java.util.List;

public class dgj {
  public List<bum> a(Object arg0, faw arg1, Object arg2) {
    return null;
  }
  public boolean B_() {
    return false;
  }
}

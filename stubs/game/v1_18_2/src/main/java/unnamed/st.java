// Stand-in for a game class of game version 1.18.2.
package unnamed;

import java.util.BitSet;
import java.util.List;

public class st {
  public BitSet a() {
    return null;
  }
  public List c() {
    return null;
  }
}

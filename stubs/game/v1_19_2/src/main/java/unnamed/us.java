// Stand-in for a game class of game version 1.19.2.
package unnamed;

import java.util.BitSet;
import java.util.List;

public class us {
  public BitSet a() {
    return null;
  }
  public List c() {
    return null;
  }
}

// Stand-in for a game class of game version 1.19.3.
package unnamed;

import java.util.BitSet;
import java.util.List;

public class vw {
  public BitSet a() {
    return null;
  }
  public List c() {
    return null;
  }
}

// Stand-in for a game class of game version 1.17.1.
package unnamed;

import java.util.BitSet;
import java.util.List;

public class qz {
  public BitSet d() {
    return null;
  }
  public List<byte[]> f() {
    return null;
  }
  public int b() {
    return 0;
  }
  public Object c() {
    return null;
  }
}

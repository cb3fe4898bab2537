// Stand-in for a game class of game version 1.8.9.
package unnamed;

import java.util.List;

public class bmu {
  public int g() {
    return 0;
  }
  public List h() {
    return null;
  }
}

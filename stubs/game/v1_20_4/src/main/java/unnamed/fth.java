// Stand-in for a game class of game version 1.20.4.
package unnamed;

import java.util.Map;

public class fth {
  public eqf getBuffer(ftp arg0) {
    return null;
  }
  public static class a {
    public a(epw arg0, Map arg1) {
    }
    public a() {
    }
    public void b() {
    }
  }

}

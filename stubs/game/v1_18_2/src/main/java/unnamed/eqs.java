// Stand-in for a game class of game version 1.18.2.
package unnamed;

import java.util.Map;

public class eqs {
  public dtq getBuffer(era arg0) {
    return null;
  }
  public static class a extends eqs {
    public a(dth arg0, Map arg1) {
    }
    public a() {
    }
    public void b() {
    }
  }

}

// Stand-in for a game class of game version 1.17.1.
package unnamed;

import java.util.Map;

public class eni {
  public dqp getBuffer(enq arg0) {
    return null;
  }
  public static class a extends eni {
    public a(dqg arg0, Map arg1) {
    }
    public a() {
    }
    public void b() {
    }
  }

}

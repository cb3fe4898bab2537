// Stand-in for a game class of game version 1.20.2.
package unnamed;

import java.util.Map;

public class foe {
  public elt getBuffer(fom arg0) {
    return null;
  }
  public static class a extends MultiBufferSource.BufferSource {
    public a(elk arg0, Map arg1) {
    }
    public a() {
    }
    public void b() {
    }
  }

}

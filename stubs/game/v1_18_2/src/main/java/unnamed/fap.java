// Stand-in for a game class of game version 1.18.2.
package unnamed;

import java.io.File;

public class fap {
  public fap(File arg0, String arg1, Object arg2, boolean arg3, Runnable arg4) {
  }
  public fap() {
  }
}

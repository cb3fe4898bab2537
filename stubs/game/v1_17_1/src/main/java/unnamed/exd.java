// Stand-in for a game class of game version 1.17.1.
package unnamed;

import java.io.File;

public class exd {
  public exd(File arg0, String arg1, Object arg2, boolean arg3, Runnable arg4) {
  }
  public exd() {
  }
}

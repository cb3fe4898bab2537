// Stand-in for the game type (of 1.19.4) that fio.b.a gives; the code never names it.
package unnamed;

import java.util.Optional;

public class fio_a {
  public Optional c() {
    return null;
  }
}

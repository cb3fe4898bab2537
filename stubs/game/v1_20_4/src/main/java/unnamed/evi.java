// Stand-in for the game client (1.20.4): its level, particle engine and player.
package unnamed;

public class evi {

  private static final evi INSTANCE = new evi();

  public final fqx g = new fqx();
  public fns r;
  public Object s;
  public fdb y;

  public static evi O() {
    return INSTANCE;
  }

  public ftn aO() {
    return null;
  }
}

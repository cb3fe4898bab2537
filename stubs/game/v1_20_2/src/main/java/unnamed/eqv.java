// Stand-in for the game client (1.20.2): its level, particle engine and player.
package unnamed;

public class eqv {

  private static final eqv INSTANCE = new eqv();

  public final flw g = new flw();
  public fix r;
  public Object s;
  public eyk y;

  public static eqv O() {
    return INSTANCE;
  }

  public fok aO() {
    return null;
  }
}

// Stand-in for the game client (1.18.2): its level, particle engine and player.
package unnamed;

public class dyr {

  private static final dyr INSTANCE = new dyr();

  public final eoq g = new eoq();
  public ems r;
  public epw s;

  public static dyr D() {
    return INSTANCE;
  }

  public dyr_l l;

  public eqy aD() {
    return null;
  }

  public axk Z() {
    return null;
  }
}

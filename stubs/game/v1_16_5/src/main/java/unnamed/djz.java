// Stand-in for the game client (1.16.5): its level, particle engine and player.
package unnamed;

public class djz {

  private static final djz INSTANCE = new djz();

  public final dyi f = new dyi();
  public dwt r;
  public Object s;

  public static djz C() {
    return INSTANCE;
  }
}

// Stand-in for the game client (1.17.1): its level, particle engine and player.
package unnamed;

public class dvp {

  private static final dvp INSTANCE = new dvp();

  public final elf g = new elf();
  public eji r;
  public emm s;

  public static dvp C() {
    return INSTANCE;
  }

  public dvp_l l;

  public eno renderBuffers;

  public eno aE() {
    return this.renderBuffers;
  }

  public atg aa() {
    return null;
  }
}

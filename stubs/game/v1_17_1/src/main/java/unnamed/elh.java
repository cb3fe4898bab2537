// Stand-in for the game's particle render types (1.17.1).
package unnamed;

public class elh {

  public static final elh b = new elh();
  public static final elh c = new elh();
}

// Stand-in for the game's particle types (1.20.4).
package unnamed;

public class jx {

  public static final Object C = new Object();
}

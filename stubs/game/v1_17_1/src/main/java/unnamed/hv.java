// Stand-in for the game's particle types (1.17.1).
package unnamed;

public class hv {

  public static final Object A = new Object();
}

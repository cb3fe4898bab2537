// Stand-in for the game's particle types (1.20.2).
package unnamed;

public class iv {

  public static final Object A = new Object();
}

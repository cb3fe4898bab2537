// Stand-in for the game's particle types (1.18.2).
package unnamed;

public class ic {

  public static final Object z = new Object();
}

// Stand-in for the game's particle types (1.16.5).
package unnamed;

public class hh {

  public static final Object y = new Object();
}

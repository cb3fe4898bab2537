// Stand-in for the game's particle types (1.21).
package unnamed;

public class lm {

  public static final Object D = new Object();
}

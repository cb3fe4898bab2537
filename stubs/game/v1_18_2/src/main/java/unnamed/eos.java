// Stand-in for the game's particle render types (1.18.2).
package unnamed;

public class eos {

  public static final eos b = new eos();
  public static final eos c = new eos();
}

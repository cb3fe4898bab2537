// Stand-in for the game's sound event registry (1.12.2).
package unnamed;

public class qf {

  public static final qe bE = new qe();
  public static final qe bL = new qe();
}

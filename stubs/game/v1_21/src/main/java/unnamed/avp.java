// Stand-in for the game's sound event registry (1.21).
package unnamed;

public class avp {

  public static final avo iL = new avo();
  public static final avo iS = new avo();
}

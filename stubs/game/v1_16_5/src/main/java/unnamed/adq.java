// Stand-in for the game's sound event registry (1.16.5).
package unnamed;

public class adq {

  public static final adp ea = new adp();
  public static final adp eh = new adp();
}

// Stand-in for the game type (of 1.19.2) that dar.a gives; the code never names it.
package unnamed;

public class dar_a {
  public uo b;
}

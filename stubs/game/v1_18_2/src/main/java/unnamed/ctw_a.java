// Stand-in for the game type (of 1.18.2) that ctw.a gives; the code never names it.
package unnamed;

public class ctw_a {
  public sp b;
}

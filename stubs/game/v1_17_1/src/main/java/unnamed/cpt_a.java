// Stand-in for the game type (of 1.17.1) that cpt.a gives; the code never names it.
package unnamed;

public class cpt_a {
  public static cpt_a b;
}

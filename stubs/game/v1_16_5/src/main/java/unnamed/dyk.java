// Stand-in for the game's particle render types (1.16.5).
package unnamed;

public class dyk {

  public static final dyk b = new dyk();
  public static final dyk c = new dyk();
}

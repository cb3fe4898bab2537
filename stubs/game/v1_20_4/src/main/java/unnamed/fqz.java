// Stand-in for the game's particle render types (1.20.4).
package unnamed;

public class fqz {

  public static final fqz b = new fqz();
  public static final fqz c = new fqz();
}

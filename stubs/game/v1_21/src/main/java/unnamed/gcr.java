// Stand-in for the game's particle render types (1.21).
package unnamed;

public class gcr {

  public static final gcr b = new gcr();
  public static final gcr c = new gcr();
}

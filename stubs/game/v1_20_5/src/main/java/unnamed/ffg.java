// Stand-in for the game's client main class (1.20.5): the running instance and its open screen.
package unnamed;

public class ffg {

  private static final ffg INSTANCE = new ffg();

  public fne y;

  public static ffg Q() {
    return INSTANCE;
  }
}

// Stand-in for the game's client main class (1.20.6): the running instance and its open screen.
package unnamed;

public class ffh {

  private static final ffh INSTANCE = new ffh();

  public fnf y;

  public static ffh Q() {
    return INSTANCE;
  }
}

// Stand-in for the game client (1.21): its level, particle engine and player.
package unnamed;

public class fgo {

  private static final fgo INSTANCE = new fgo();

  public final gcp g = new gcp();
  public fzf r;
  public Object s;

  public static fgo Q() {
    return INSTANCE;
  }
}

// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class atg extends bgu implements cod {
  public Object L;
  public Object M;
  public Object N;
  public int R;
  public atg_t t;
  public atg(atk arg0, bwq arg1) {
  }
  public atg() {
  }
  public int cX() {
    return 0;
  }
  public int cZ() {
    return 0;
  }
  public int dd() {
    return 0;
  }
  /**
   * This stub gives null, while the game's entity returns its own type.
   */
  public atk Y() {
    return null;
  }
  public boolean bO() {
    return false;
  }
  public os B_() {
    return null;
  }
  public Object cr() {
    return null;
  }
  public int e(Object arg0) {
    return 0;
  }
}

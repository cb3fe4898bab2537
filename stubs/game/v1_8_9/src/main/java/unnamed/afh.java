// Stand-in for a game class of game version 1.8.9.
package unnamed;

public class afh {
  public afh_t t() {
    return null;
  }
  public boolean o() {
    return false;
  }
  public boolean c() {
    return false;
  }
}

// Stand-in for a game class of game version 1.20.4.
package unnamed;

public class djh {
  public boolean l() {
    return false;
  }
  public boolean r(cts arg0, hx arg1) {
    return false;
  }
  public emm j(cts arg0, hx arg1) {
    return null;
  }
}

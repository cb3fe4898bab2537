// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class cov {
  public boolean h() {
    return false;
  }
  public boolean r(cay arg0, gj arg1) {
    return false;
  }
  public dqh j(cay arg0, gj arg1) {
    return null;
  }
  public cov_c c() {
    return null;
  }
  public boolean l() {
    return false;
  }
}

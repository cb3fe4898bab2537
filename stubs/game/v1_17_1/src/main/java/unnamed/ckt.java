// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class ckt {
  public boolean h() {
    return false;
  }
  public boolean r(bwt arg0, gg arg1) {
    return false;
  }
  public dnt j(bwt arg0, gg arg1) {
    return null;
  }
  public ckt_c c() {
    return null;
  }
  public boolean l() {
    return false;
  }
}

// Stand-in for a game class of game version 1.20.4.
package unnamed;

public class cts {
  public dld y(hx arg0) {
    return null;
  }
  public djh a_(hx arg0) {
    return null;
  }
  public int A(hx arg0) {
    return 0;
  }
  public eqb.a E_() {
    return null;
  }
}

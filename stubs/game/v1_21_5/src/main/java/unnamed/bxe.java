// Stand-in for a game class of game version 1.21.5.
package unnamed;

public class bxe {
  public int af;
  public bxe(bxn arg0, dkj arg1) {
  }
  public bxe() {
  }
  public bxn an() {
    return null;
  }
  public ffx cR() {
    return null;
  }
  public dkj dV() {
    return null;
  }
}

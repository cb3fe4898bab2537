// Stand-in for a game class of game version 1.19.3.
package unnamed;

public class bdr {
  public int S;
  public cjw s;
  public bdr(bdv arg0, cjw arg1) {
  }
  public bdr() {
  }
  public boolean bZ() {
    return false;
  }
  public int dk() {
    return 0;
  }
  public int dm() {
    return 0;
  }
  public int dq() {
    return 0;
  }
  public ss C_() {
    return null;
  }
  public Object cD() {
    return null;
  }
}

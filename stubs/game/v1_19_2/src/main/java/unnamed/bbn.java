// Stand-in for a game class of game version 1.19.2.
package unnamed;

public class bbn {
  public int S;
  public bbn_s s;
  public bbn(bbr arg0, cgx arg1) {
  }
  public bbn() {
  }
  public boolean bW() {
    return false;
  }
  public int df() {
    return 0;
  }
  public int dh() {
    return 0;
  }
  public int dl() {
    return 0;
  }
  public rq C_() {
    return null;
  }
  public Object cy() {
    return null;
  }
  public int e(Object arg0) {
    return 0;
  }
}

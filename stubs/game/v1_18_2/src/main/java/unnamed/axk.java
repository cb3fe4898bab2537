// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class axk extends bkz {
  public Object M;
  public Object N;
  public Object O;
  public int S;
  public axk_s s;
  public axk(axo arg0, cav arg1) {
  }
  public axk() {
  }
  public double dc() {
    return 0.0;
  }
  public double de() {
    return 0.0;
  }
  public double di() {
    return 0.0;
  }
  public axo ad() {
    return null;
  }
  public boolean bT() {
    return false;
  }
  public qk C_() {
    return null;
  }
  public Object cw() {
    return null;
  }
  public int f(Object arg0) {
    return 0;
  }
}

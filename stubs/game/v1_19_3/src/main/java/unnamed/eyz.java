// Stand-in for a game class of game version 1.19.3.
package unnamed;

public class eyz {
  public eyz_m_ m_() {
    return null;
  }
  public dba d(int arg0, int arg1) {
    return null;
  }
  public void a(Runnable arg0) {
  }
  public int ak() {
    return 0;
  }
}

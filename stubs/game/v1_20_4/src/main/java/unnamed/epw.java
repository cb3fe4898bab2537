// Stand-in for a game class of game version 1.20.4.
package unnamed;

public class epw implements eqf {
  public epw(int arg0) {
  }
  public epw() {
  }
  public boolean k() {
    return false;
  }
  public epw.b c() {
    return null;
  }
  public static class b {
  }

}

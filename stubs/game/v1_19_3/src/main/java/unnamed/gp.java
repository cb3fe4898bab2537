// Stand-in for a game class of game version 1.19.3.
package unnamed;

public class gp {
  public static class a extends gp {
    public void d(int arg0, int arg1, int arg2) {
    }
  }

}

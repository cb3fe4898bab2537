// Stand-in for a game class of game version 1.19.2.
package unnamed;

public class gt {
  public static class a extends gt {
    public void d(int arg0, int arg1, int arg2) {
    }
  }

}

// Stand-in for a game class of game version 1.21.3.
package unnamed;

public class jh {
  public static class a extends jh {
    public void d(int arg0, int arg1, int arg2) {
    }
  }

}

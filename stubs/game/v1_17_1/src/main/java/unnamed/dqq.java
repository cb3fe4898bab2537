// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class dqq {
  public int b() {
    return 0;
  }
  public static enum a {
    a, b, c;
  }

  public static class b {
    public int k;
  }

}

// Stand-in for a game class of game version 1.19.4.
package unnamed;

public class gt {
  public double u() {
    return 0.0;
  }
  public double v() {
    return 0.0;
  }
  public double w() {
    return 0.0;
  }
  public static class a extends gt {
    public void d(int arg0, int arg1, int arg2) {
    }
  }

}

// Stand-in for a game class of game version 1.21.5.
package unnamed;

public class iw {
  public double u() {
    return 0.0;
  }
  public double v() {
    return 0.0;
  }
  public double w() {
    return 0.0;
  }
  public static class a extends iw {
    public void d(int arg0, int arg1, int arg2) {
    }
  }

}

// Stand-in for a game class of game version 1.12.2.
package unnamed;

public class et {
  public double p() {
    return 0.0;
  }
  public double q() {
    return 0.0;
  }
  public double r() {
    return 0.0;
  }
  public static class a extends et {
    public void c(int arg0, int arg1, int arg2) {
    }
  }

}

// Stand-in for a game class of game version 1.8.9.
package unnamed;

public class cj {
  public double n() {
    return 0.0;
  }
  public double o() {
    return 0.0;
  }
  public double p() {
    return 0.0;
  }
  public static class a extends cj {
    public void c(int arg0, int arg1, int arg2) {
    }
  }

}

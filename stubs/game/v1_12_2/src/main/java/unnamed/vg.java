// Stand-in for a game class of game version 1.12.2.
package unnamed;

public class vg {
  public int T;
  public double p;
  public double q;
  public double r;
}

// Stand-in for a game class of game version 1.8.9.
package unnamed;

public class pk extends um {
  public int W;
  public double s;
  public double t;
  public double u;
}

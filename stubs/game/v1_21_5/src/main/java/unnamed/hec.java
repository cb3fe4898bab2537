// Stand-in for a game class of game version 1.21.5.
package unnamed;

public class hec {
  public xg E;
  public double s;
  public double t;
  public double u;
}

// Stand-in for a game class of game version 1.8.9.
package unnamed;

public class aug {
  public double a;
  public double b;
  public double c;
  public double d;
  public double e;
  public double f;
}

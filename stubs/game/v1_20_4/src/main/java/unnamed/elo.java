// Stand-in for a game class of game version 1.20.4.
package unnamed;

public class elo {
  public double a;
  public double b;
  public double c;
  public double d;
  public double f;
}

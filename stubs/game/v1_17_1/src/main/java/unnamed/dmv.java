// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class dmv {
  public double a;
  public double b;
  public double c;
  public double d;
  public double e;
  public double f;
}

// Stand-in for a game class of game version 1.20.5.
package unnamed;

public class evn {
  public double a;
  public double b;
  public double c;
  public double d;
  public double e;
  public double f;
}

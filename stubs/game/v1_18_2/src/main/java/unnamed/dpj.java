// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class dpj {
  public double a;
  public double b;
  public double c;
  public double d;
  public double e;
  public double f;
}

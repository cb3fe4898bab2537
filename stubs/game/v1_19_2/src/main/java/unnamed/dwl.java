// Stand-in for a game class of game version 1.19.2.
package unnamed;

public class dwl {
  public double a;
  public double b;
  public double c;
  public double d;
  public double e;
  public double f;
}

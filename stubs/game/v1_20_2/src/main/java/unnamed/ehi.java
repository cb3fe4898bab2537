// Stand-in for a game class of game version 1.20.2.
package unnamed;

public class ehi {
  public int a;
  public double b;
  public int c;
  public int d;
  public int f;
}

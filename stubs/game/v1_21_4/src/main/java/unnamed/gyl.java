// Stand-in for a game class of game version 1.21.4.
package unnamed;

public class gyl {
  public wp D;
  public int r;
  public int s;
  public int t;
}

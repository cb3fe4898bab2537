// Stand-in for a game class of game version 1.19.4.
package unnamed;

public class fin {
  public static fin.o c;
  public static fin.o f;
  public static fin.o g;
  public static class o {
  }

}

// Stand-in for a game class of game version 1.19.2.
package unnamed;

public class uo {
  public int b() {
    return 0;
  }
  public int c() {
    return 0;
  }
  public un d() {
    return null;
  }
  public us e() {
    return null;
  }
}

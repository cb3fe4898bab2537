// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class sp {
  public int b() {
    return 0;
  }
  public int c() {
    return 0;
  }
  public so d() {
    return null;
  }
  public st e() {
    return null;
  }
}

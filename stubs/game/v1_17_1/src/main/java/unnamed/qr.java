// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class qr {
  public int b() {
    return 0;
  }
  public int c() {
    return 0;
  }
}

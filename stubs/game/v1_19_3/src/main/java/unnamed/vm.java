// Stand-in for a game class of game version 1.19.3.
package unnamed;

public class vm {
  public int b() {
    return 0;
  }
  public int c() {
    return 0;
  }
}

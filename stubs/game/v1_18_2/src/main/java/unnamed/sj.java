// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class sj {
  public long b() {
    return 0L;
  }
  public long c() {
    return 0L;
  }
}

// Stand-in for a game class of game version 1.19.3.
package unnamed;

public class vs {
  public int b() {
    return 0;
  }
  public int c() {
    return 0;
  }
  public vr d() {
    return null;
  }
  public vw e() {
    return null;
  }
}

// Stand-in for a game class of game version 1.20.2.
package unnamed;

public class eig {
  public boolean c() {
    return false;
  }
  public ehi a() {
    return null;
  }
}

// Stand-in for a game class of game version 1.12.2.
package unnamed;

public class awt {
  public awt_a a() {
    return null;
  }
  public boolean b() {
    return false;
  }
  public boolean p() {
    return false;
  }
}

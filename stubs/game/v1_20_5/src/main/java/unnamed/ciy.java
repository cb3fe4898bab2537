// Stand-in for a game class of game version 1.20.5.
package unnamed;

public class ciy extends bsv {
  public boolean z() {
    return false;
  }
}

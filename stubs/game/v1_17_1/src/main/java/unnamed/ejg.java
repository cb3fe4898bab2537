// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class ejg {
  public void d(int arg0, int arg1) {
  }
  public dej l() {
    return null;
  }
}

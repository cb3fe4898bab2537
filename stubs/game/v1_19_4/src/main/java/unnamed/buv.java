// Stand-in for a game class of game version 1.19.4.
package unnamed;

public class buv extends bfh {
  public boolean w() {
    return false;
  }
}

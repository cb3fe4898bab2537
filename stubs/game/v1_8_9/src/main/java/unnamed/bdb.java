// Stand-in for a game class of game version 1.8.9.
package unnamed;

public class bdb {
  public bdb_t t;
  public aui e(float arg0) {
    return null;
  }
}

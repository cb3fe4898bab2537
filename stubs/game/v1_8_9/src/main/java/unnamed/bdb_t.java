// Stand-in for the game type (of 1.8.9) that bdb.t gives; the code never names it.
package unnamed;

public class bdb_t {
  public float f() {
    return 0.0F;
  }
}

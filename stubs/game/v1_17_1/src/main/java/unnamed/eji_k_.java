// Stand-in for the game type (of 1.17.1) that eji.k_() gives; the code never names it.
package unnamed;

public class eji_k_ {
  public int b() {
    return 0;
  }
}

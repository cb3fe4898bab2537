// Stand-in for the game type (of 1.17.1) that k.c gives; the code never names it.
package unnamed;

public class k_c {
  public k_c_c c(float arg0) {
    return null;
  }
}

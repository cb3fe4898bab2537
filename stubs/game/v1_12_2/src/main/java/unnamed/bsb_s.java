// Stand-in for the game type (of 1.12.2) that bsb.s gives; the code never names it.
package unnamed;

public class bsb_s {
  public float f() {
    return 0.0F;
  }
}

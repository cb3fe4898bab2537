// Stand-in for the game type (of 1.17.1) that bpm.p gives; the code never names it.
package unnamed;

public class bpm_p {
  public int g() {
    return 0;
  }
}

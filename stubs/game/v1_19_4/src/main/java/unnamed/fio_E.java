// Stand-in for the game type (of 1.19.4) that fio.E() gives; the code never names it.
package unnamed;

public class fio_E {
  public boolean l;
}

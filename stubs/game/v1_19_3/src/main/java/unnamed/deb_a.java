// Stand-in for the game type (of 1.19.3) that deb.a gives; the code never names it.
package unnamed;

public class deb_a {
  public vs b;
}

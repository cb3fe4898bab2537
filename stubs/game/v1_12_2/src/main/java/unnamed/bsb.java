// Stand-in for a game class of game version 1.12.2.
package unnamed;

public class bsb {
  public bsb_s s;
  public bhe e(float arg0) {
    return null;
  }
}

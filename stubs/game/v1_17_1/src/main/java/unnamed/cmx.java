// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class cmx {
  public int a(cpt_a arg0, int arg1, int arg2) {
    return 0;
  }
}

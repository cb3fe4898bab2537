// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class cra {
  public int a(sp arg0, int arg1, int arg2) {
    return 0;
  }
}

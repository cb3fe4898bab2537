// Stand-in for a game class of game version 1.19.3.
package unnamed;

public class dba {
  public int a(vs arg0, int arg1, int arg2) {
    return 0;
  }
}

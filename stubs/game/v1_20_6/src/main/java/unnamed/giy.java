// Stand-in for a game class of game version 1.20.6.
package unnamed;

public class giy {
  public void a(bsw arg0, float arg1, float arg2, faa arg3, gdq arg4, int arg5) {
  }
}

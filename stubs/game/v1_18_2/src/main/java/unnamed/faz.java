// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class faz {
  public void a(yt arg0, fap arg1) {
  }
  public fam b(yt arg0, Object arg1) {
    return null;
  }
}

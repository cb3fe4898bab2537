// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class exn {
  public void a(ww arg0, exd arg1) {
  }
  public exa b(ww arg0, Object arg1) {
    return null;
  }
}

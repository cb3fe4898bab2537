// Stand-in for a game class of game version 1.20.4.
package unnamed;

public class blv {
  public Object ac;
  public Object ad;
  public Object ae;
  public Object dr() {
    return null;
  }
  public Object dt() {
    return null;
  }
  public Object dx() {
    return null;
  }
}

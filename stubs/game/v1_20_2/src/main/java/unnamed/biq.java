// Stand-in for a game class of game version 1.20.2.
package unnamed;

public class biq {
  public Object ac;
  public Object ad;
  public Object ae;
  public Object dq() {
    return null;
  }
  public Object ds() {
    return null;
  }
  public Object dw() {
    return null;
  }
  public biu ag() {
    return null;
  }
}

// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class era {
  public boolean bK;
  public Object A() {
    return null;
  }
  public Object z() {
    return null;
  }
  public Object a() {
    return null;
  }
  public void b() {
  }
}

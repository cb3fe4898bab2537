// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class dej {
  public void a(gz arg0, boolean arg1) {
  }
  public Object a(bvv arg0, boolean arg1) {
    return null;
  }
}

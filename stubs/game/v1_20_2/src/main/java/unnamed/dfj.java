// Stand-in for a game class of game version 1.20.2.
package unnamed;

public class dfj {
  public Object l() {
    return null;
  }
  public boolean r(cpy arg0, gw arg1) {
    return false;
  }
  public eig j(cpy arg0, gw arg1) {
    return null;
  }
  public boolean e() {
    return false;
  }
  public boolean p() {
    return false;
  }
}

// Stand-in for a game class of game version 1.21.4.
package unnamed;

public class dwy {
  public boolean e() {
    return false;
  }
  public boolean t() {
    return false;
  }
  public boolean m(dgj arg0, ji.a arg1) {
    return false;
  }
}

// Stand-in for a game class of game version 1.21.4.
package unnamed;

public class bum {
  public int af;
  public bum(but arg0, dgj arg1) {
  }
  public bum() {
  }
  public faw cR() {
    return null;
  }
  public dgj dV() {
    return null;
  }
}

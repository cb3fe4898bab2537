// Stand-in for the game's resource location (1.17.1).
package unnamed;

public class ww {

  public ww(String arg0, String arg1) {
  }

  public ww() {
  }
}

// Stand-in for a game class of game version 1.19.3.
package unnamed;

public class dcq {
  public static Object a(Class arg0) {
    return null;
  }
}

// Stand-in for a game class of game version 1.21.5.
package unnamed;

public class egc {
  public static Object a(Class arg0) {
    return null;
  }
}

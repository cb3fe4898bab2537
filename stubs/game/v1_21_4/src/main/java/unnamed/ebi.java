// Stand-in for a game class of game version 1.21.4.
package unnamed;

public class ebi {
  public static Object a(Class arg0) {
    return null;
  }
}

// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class gz {
  public static gz a(int arg0, int arg1, int arg2) {
    return null;
  }
}

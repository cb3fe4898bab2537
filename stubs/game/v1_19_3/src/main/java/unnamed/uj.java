// Stand-in for a game class of game version 1.19.3.
package unnamed;

public class uj {
  public static void a(vs arg0, eza arg1, ejf arg2) {
  }
}

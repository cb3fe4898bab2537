// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class re {
  public static void a(sp arg0, emt arg1, dyr arg2) {
  }
}

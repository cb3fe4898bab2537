// Stand-in for a game class of game version 1.20.4.
package unnamed;

public class epx {
  public static void a(epw.b arg0) {
  }
}

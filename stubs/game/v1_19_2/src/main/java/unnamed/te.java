// Stand-in for a game class of game version 1.19.2.
package unnamed;

public class te {
  public static void a(uo arg0, euw arg1, efu arg2) {
  }
}

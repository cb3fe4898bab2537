// Stand-in for a game class of game version 1.21.
package unnamed;

public class dqj<T> {
  public static class b<T> {
  }

}

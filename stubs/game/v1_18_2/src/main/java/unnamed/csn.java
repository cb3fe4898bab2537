// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class csn<T> {
  public static <T> csn<T> a(Class<T> arg0) {
    return null;
  }
}

// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class dql {
  public dql.a c() {
    return null;
  }
  public static class a {
    public d a() {
      return null;
    }
    public c b() {
      return null;
    }
  }

}

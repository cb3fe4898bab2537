// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class dtm {
  public dtm.a c() {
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

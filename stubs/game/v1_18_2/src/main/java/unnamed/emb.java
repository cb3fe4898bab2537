// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class emb {
  public static class a {
  }

  public static class b {
    public emb.c[] a;
    public k b;
  }

  public static class c {
    public k a;
    public float b;
    public float c;
  }

}

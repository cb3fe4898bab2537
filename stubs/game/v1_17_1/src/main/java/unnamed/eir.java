// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class eir {
  public static class a {
  }

  public static class b {
    public eir.c[] a;
    public k b;
  }

  public static class c {
    public k a;
    public float b;
    public float c;
  }

}

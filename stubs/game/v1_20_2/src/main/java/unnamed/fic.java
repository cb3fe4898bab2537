// Stand-in for a game class of game version 1.20.2.
package unnamed;

import org.joml.Vector3f;

public class fic {
  public static class a {
  }

  public static class b {
    public fic.c[] a;
    public Vector3f b;
  }

  public static class c {
    public Vector3f a;
    public float b;
    public float c;
  }

}

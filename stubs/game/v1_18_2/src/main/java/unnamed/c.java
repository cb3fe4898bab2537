// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class c {
  public float a;
  public float b;
  public float c;
  public float d;
  public float e;
  public float f;
  public float g;
  public float h;
  public float i;
}

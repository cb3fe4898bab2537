// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class d {
  public float a;
  public float b;
  public float c;
  public float d;
  public float e;
  public float f;
  public float g;
  public float h;
  public float i;
  public float j;
  public float k;
  public float l;
}

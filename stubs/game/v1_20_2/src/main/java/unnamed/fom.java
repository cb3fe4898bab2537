// Stand-in for a game class of game version 1.20.2.
package unnamed;

public class fom {
  public boolean cf;
  public float J() {
    return 0.0F;
  }
  public Object I() {
    return null;
  }
  public Object a() {
    return null;
  }
  public void b() {
  }
}

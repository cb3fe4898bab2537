// Stand-in for a game class of game version 1.20.4.
package unnamed;

public class ftp {
  public boolean cc;
  public float I() {
    return 0.0F;
  }
  public Object H() {
    return null;
  }
  public void a() {
  }
  public void b() {
  }
}

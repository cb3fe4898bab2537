// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class k {
  public static k_c c;
  public static k_e e;
  public k(float arg0, float arg1, float arg2) {
  }
  public k() {
  }
  public void b(float arg0, float arg1, float arg2) {
  }
  public float a() {
    return 0.0F;
  }
  public float b() {
    return 0.0F;
  }
  public float c() {
    return 0.0F;
  }
  public void a(c arg0) {
  }
}

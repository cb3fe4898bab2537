// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class l {
  public float a() {
    return 0.0F;
  }
  public float b() {
    return 0.0F;
  }
  public float c() {
    return 0.0F;
  }
  public void a(float arg0, float arg1, float arg2, float arg3) {
  }
  public void a(d arg0) {
  }
  public void a(k_c_c arg0) {
  }
}

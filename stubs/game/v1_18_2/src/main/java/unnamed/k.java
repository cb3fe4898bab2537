// Stand-in for the game's three-float vector (1.18.2); keeps its components, which the quad sort reads.
package unnamed;

public class k {
  public static k_c c;
  public static k_e e;
  private float x;
  private float y;
  private float z;

  public k(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public k() {
  }

  public void b(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public float a() {
    return this.x;
  }

  public float b() {
    return this.y;
  }

  public float c() {
    return this.z;
  }

  public void a(c arg0) {
  }
}

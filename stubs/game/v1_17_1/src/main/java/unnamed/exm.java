// Stand-in for the game's texture atlas sprite (1.17.1).
package unnamed;

public class exm {

  public float h() {
    return 0F;
  }

  public float i() {
    return 0F;
  }

  public float j() {
    return 0F;
  }

  public float k() {
    return 0F;
  }

  public float a(float arg0) {
    return 0.0F;
  }

  public float b(float arg0) {
    return 0.0F;
  }
}

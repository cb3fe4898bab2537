// Stand-in for the game's texture atlas sprite (1.16.5).
package unnamed;

public class ekc {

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
}

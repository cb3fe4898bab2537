// Stand-in for the game's texture atlas sprite (1.21).
package unnamed;

public class gql {

  public float c() {
    return 0F;
  }

  public float d() {
    return 0F;
  }

  public float g() {
    return 0F;
  }

  public float h() {
    return 0F;
  }
}

// Stand-in for the game's texture atlas sprite (1.20.5).
package unnamed;

public class TextureAtlasSprite {

  public float getU0() {
    return 0F;
  }

  public float getU1() {
    return 0F;
  }

  public float getV0() {
    return 0F;
  }

  public float getV1() {
    return 0F;
  }
}

// Stand-in for the game's sprite particle (1.20.5).
package unnamed;

public abstract class TextureSheetParticle extends Particle {

  protected int color;
  protected double pivotX;
  protected double pivotY;
  protected double pivotZ;
  protected TextureAtlasSprite sprite;

  protected TextureSheetParticle(Level level, double x, double y, double z, SpriteSet sprites, float gravity) {
    super(level, x, y, z);
  }

  /**
   * Unlike the game, which takes these coordinates from the sprite, this stub always returns 0.
   */
  protected float getU0() {
    return 0F;
  }

  protected float getU1() {
    return 0F;
  }

  protected float getV0() {
    return 0F;
  }

  protected float getV1() {
    return 0F;
  }

  @Override
  public void render(VertexConsumer consumer, Camera camera, float partialTicks) {
  }

  /** Sets the colour from a packed RGB value. */
  public void setColor(int color) {
    this.setColor((color >> 16 & 255) / 255F, (color >> 8 & 255) / 255F, (color & 255) / 255F);
  }

  protected void setSprite(TextureAtlasSprite sprite) {
    this.sprite = sprite;
  }
}

// Stand-in for the game's animated sprite particle (1.20.2).
package unnamed;

public class fmg extends flu {

  protected final fmp a;
  protected fze E;

  protected fmg(fix level, double x, double y, double z, fmp sprites, float gravity) {
    super(level, x, y, z);
    this.a = sprites;
  }

  protected void a(fze sprite) {
    this.E = sprite;
  }

  public void b(fmp sprites) {
  }

  /** Sets the colour from a packed RGB value. */
  public void b(int color) {
    this.a((color >> 16 & 255) / 255F, (color >> 8 & 255) / 255F, (color & 255) / 255F);
  }

  protected float c() {
    return 0F;
  }

  protected float d() {
    return 0F;
  }

  protected float e() {
    return 0F;
  }

  protected float f() {
    return 0F;
  }

  public float[] color() {
    return new float[]{this.v, this.w, this.x};
  }
}

// Stand-in for the game's animated sprite particle (1.20.4).
package unnamed;

public class frh extends fqv {

  protected final frq a;
  protected gen E;

  protected frh(fns level, double x, double y, double z, frq sprites, float gravity) {
    super(level, x, y, z);
    this.a = sprites;
  }

  protected void a(gen sprite) {
    this.E = sprite;
  }

  public void b(frq sprites) {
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

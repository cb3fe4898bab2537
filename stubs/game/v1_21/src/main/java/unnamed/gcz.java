// Stand-in for the game's animated sprite particle (1.21).
package unnamed;

public class gcz extends gcn {

  protected final gdi a;
  protected gql E;

  protected gcz(fzf level, double x, double y, double z, gdi sprites, float gravity) {
    super(level, x, y, z);
    this.a = sprites;
  }

  protected void a(gql sprite) {
    this.E = sprite;
  }

  public void b(gdi sprites) {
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

// Stand-in for the game's animated sprite particle (1.16.5).
package unnamed;

public class dyp extends dyg {

  protected final dyw a;
  protected ekc C;

  protected dyp(dwt level, double x, double y, double z, dyw sprites, float gravity) {
    super(level, x, y, z);
    this.a = sprites;
  }

  protected void a(ekc sprite) {
    this.C = sprite;
  }

  public void b(dyw sprites) {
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

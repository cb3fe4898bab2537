// Stand-in for the game's simple animated particle (1.12.2).
package unnamed;

public class btl extends btf {

  public btl(amu world, double x, double y, double z, int textureIndex, int frames, float yAccel) {
    super(world, x, y, z);
  }

  /** Sets the colour from a packed RGB value. */
  public void c(int color) {
    this.a((color >> 16 & 255) / 255F, (color >> 8 & 255) / 255F, (color & 255) / 255F);
  }
}

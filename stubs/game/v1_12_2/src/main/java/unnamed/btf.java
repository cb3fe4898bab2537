// Stand-in for the game's particle base (1.12.2).
package unnamed;

import java.util.Random;

public class btf {

  protected amu c;
  protected double d;
  protected double e;
  protected double f;
  protected double g;
  protected double h;
  protected double i;
  protected double j;
  protected double k;
  protected double l;
  protected boolean m;
  protected boolean n = true;
  protected Random r = new Random();
  protected int w;
  protected int x;
  protected float y;
  protected float A = 1F;
  protected float B = 1F;
  protected float C = 1F;

  protected btf(amu world, double x, double y, double z) {
    this.c = world;
    this.g = x;
    this.h = y;
    this.i = z;
  }

  public btf(amu world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    this(world, x, y, z);
    this.j = xSpeed;
    this.k = ySpeed;
    this.l = zSpeed;
  }

  public void a() {
  }

  /**
   * This stub draws nothing into the buffer, while the game's particle writes its quad there.
   */
  public void a(buk buffer, vg entity, float partialTicks, float rotationX, float rotationZ,
      float rotationYZ, float rotationXY, float rotationXZ) {
  }

  public void a(double x, double y, double z) {
    this.g += x;
    this.h += y;
    this.i += z;
  }

  public void a(float red, float green, float blue) {
    this.A = red;
    this.B = green;
    this.C = blue;
  }

  public void a(int maxAge) {
    this.x = maxAge;
  }

  /**
   * This stub gives 0 for any partial tick, while the game's particle reads its light from the
   * world.
   */
  public int a(float partialTicks) {
    return 0;
  }

  public void b(int textureIndex) {
  }

  public float[] color() {
    return new float[]{this.A, this.B, this.C};
  }

  public void e(float alpha) {
  }

  public void i() {
  }
}

// Stand-in for the game's particle entity (1.8.9).
package unnamed;

import java.util.Random;

public class beb {

  protected int f;
  protected int g;
  protected float h;
  protected adm o;
  protected double p;
  protected double q;
  protected double r;
  protected double s;
  protected double t;
  protected double u;
  protected double v;
  protected double w;
  protected double x;
  protected boolean C;
  protected boolean T;
  protected Random V = new Random();
  protected float ar = 1F;
  protected float as = 1F;
  protected float at = 1F;

  protected beb(adm world, double x, double y, double z) {
    this.o = world;
    this.s = x;
    this.t = y;
    this.u = z;
  }

  /**
   * Sets the three speeds exactly as given; the game's particle constructor adds random spread to
   * them.
   */
  public beb(adm world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    this(world, x, y, z);
    this.v = xSpeed;
    this.w = ySpeed;
    this.x = zSpeed;
  }

  public void J() {
  }

  public void a(bfd renderer, pk entity, float partialTicks, float rotationX, float rotationZ,
      float rotationYZ, float rotationXY, float rotationXZ) {
  }

  public void b(float red, float green, float blue) {
    this.ar = red;
    this.as = green;
    this.at = blue;
  }

  public int b(float partialTicks) {
    return 0;
  }

  public float[] color() {
    return new float[]{this.ar, this.as, this.at};
  }

  public void d(double x, double y, double z) {
    this.s += x;
    this.t += y;
    this.u += z;
  }

  public void i(float alpha) {
  }

  public void k(int textureIndex) {
  }

  public void t_() {
  }
}

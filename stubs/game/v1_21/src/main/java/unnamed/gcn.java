// Stand-in for the game's particle without a quad (1.21), with the particle base members.
package unnamed;

import java.util.Random;

/**
 * Stub: the seven-argument constructor stores the velocity as given, whereas the game's particle
 * randomises and rescales it; the methods with empty bodies do nothing here.
 */
public class gcn {

  protected final fzf c;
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
  protected final RandomSource r = new RandomSource();
  protected int s;
  protected int t;
  protected float v = 1F;
  protected float w = 1F;
  protected float x = 1F;
  private boolean removed;

  protected gcn(fzf level, double x, double y, double z) {
    this.c = level;
    this.g = x;
    this.h = y;
    this.i = z;
  }

  protected gcn(fzf level, double x, double y, double z, double xd, double yd, double zd) {
    this(level, x, y, z);
    this.j = xd;
    this.k = yd;
    this.l = zd;
  }

  public void a() {
  }

  public void a(double x, double y, double z) {
    this.g += x;
    this.h += y;
    this.i += z;
  }

  public void a(fbm consumer, ffy camera, float partialTicks) {
  }

  public void a(float red, float green, float blue) {
    this.v = red;
    this.w = green;
    this.x = blue;
  }

  public void a(int lifetime) {
    this.t = lifetime;
  }

  public int a(float partialTicks) {
    return 0;
  }

  public gcr b() {
    return gcr.b;
  }

  public void d(float scale) {
  }

  protected void e(float alpha) {
  }

  public int j() {
    return this.t;
  }

  public void k() {
    this.removed = true;
  }

  /** The game's random source. */
  public static class RandomSource {

    private final Random random = new Random();

    public int a(int bound) {
      return this.random.nextInt(bound);
    }

    public float i() {
      return this.random.nextFloat();
    }

    public double j() {
      return this.random.nextDouble();
    }

    public double k() {
      return this.random.nextGaussian();
    }
  }
}

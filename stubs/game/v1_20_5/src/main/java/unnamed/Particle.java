// Stand-in for the game's particle base (1.20.5).
package unnamed;

import java.util.Random;

public abstract class Particle {

  protected final Level level;
  protected double xo;
  protected double yo;
  protected double zo;
  protected double x;
  protected double y;
  protected double z;
  protected double xd;
  protected double yd;
  protected double zd;
  protected boolean onGround;
  protected boolean hasPhysics = true;
  protected int age;
  protected int lifetime;
  protected float rCol = 1F;
  protected float gCol = 1F;
  protected float bCol = 1F;
  protected final RandomSource random = new RandomSource();

  /**
   * The game also sets the old position, bounding box and a random lifetime here.
   */
  protected Particle(Level level, double x, double y, double z) {
    this.level = level;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * The game randomizes these velocities; this stub keeps them as given.
   */
  protected Particle(Level level, double x, double y, double z, double xd, double yd, double zd) {
    this(level, x, y, z);
    this.xd = xd;
    this.yd = yd;
    this.zd = zd;
  }

  public float[] color() {
    return new float[]{this.rCol, this.gCol, this.bCol};
  }

  public int getLifetime() {
    return this.lifetime;
  }

  public int getLightColor(float partialTicks) {
    return 0;
  }

  public abstract ParticleRenderType getRenderType();

  public void move(double x, double y, double z) {
    this.x += x;
    this.y += y;
    this.z += z;
  }

  /**
   * Empty, unlike the game's, which marks the particle removed.
   */
  public void remove() {
  }

  public abstract void render(VertexConsumer consumer, Camera camera, float partialTicks);

  protected void setAlpha(float alpha) {
  }

  public void setColor(float red, float green, float blue) {
    this.rCol = red;
    this.gCol = green;
    this.bCol = blue;
  }

  public void setLifetime(int lifetime) {
    this.lifetime = lifetime;
  }

  public void setPos(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public void setSize(float size) {
  }

  public void tick() {
  }

  /** The game's random source. */
  public static class RandomSource {

    private final Random random = new Random();

    public double nextDouble() {
      return this.random.nextDouble();
    }

    public float nextFloat() {
      return this.random.nextFloat();
    }

    public double nextGaussian() {
      return this.random.nextGaussian();
    }

    public int nextInt(int bound) {
      return this.random.nextInt(bound);
    }
  }
}

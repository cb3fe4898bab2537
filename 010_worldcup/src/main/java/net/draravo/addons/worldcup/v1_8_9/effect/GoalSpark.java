/*
 * A single spark spawned by GoalFirework, whose flags are set by setter straight after
 * construction. t_() moves the spark, fades it over the second half of g, and steps its frame down
 * through k(). It damps its velocity and spawns stationary trail sparks. The render override hides
 * twinkling sparks in alternating spans of three.
 */
package net.draravo.addons.worldcup.v1_8_9.effect;

import net.draravo.api.util.color.format.ColorFormat;

import unnamed.adm;
import unnamed.ave;
import unnamed.beb;
import unnamed.bfd;
import unnamed.pk;

public class GoalSpark extends beb {

  private static final int TEXTURE_ID = 2 * 16 * 5;
  private static final int FRAME_COUNT = 8;

  private boolean trail;
  private boolean twinkle;
  private boolean gravity;
  private final int textureId;
  private final int frameCount;

  public GoalSpark(adm world, double x, double y, double z, double motionX, double motionY, double motionZ, boolean gravity) {
    super(world, x, y, z);
    this.v = motionX;
    this.w = motionY;
    this.x = motionZ;
    this.h = gravity ? 1.0F : 2.0F;
    this.textureId = TEXTURE_ID;
    this.frameCount = FRAME_COUNT;
    this.T = true;
    // g is 48 to 59 when nextInt(12) stays below 12, plus 100 when the constructor's gravity is
    // true.
    this.g = 48 + this.V.nextInt(12) + (gravity ? 100 : 0);
  }

  public void setTrail(boolean trail) {
    this.trail = trail;
  }

  public void setTwinkle(boolean twinkle) {
    this.twinkle = twinkle;
  }

  public void setGravity(boolean gravity) {
    this.gravity = gravity;
  }

  @Override
  public void a(bfd renderer, pk entity, float dx, float dy, float dz, float yaw, float pitch, float scale) {
    // Draws when twinkle is off, during the first third of g, or when (f + g) / 3 is even. With g
    // = 60, f = 30 is drawn and f = 33 is hidden.
    if(!this.twinkle || this.f < this.g / 3 || (this.f + this.g) / 3 % 2 == 0) {
      super.a(renderer, entity, dx, dy, dz, yaw, pitch, scale);
    }
  }

  public void t_() {
    this.p = this.s;
    this.q = this.t;
    this.r = this.u;
    if (this.f++ >= this.g) {
      this.J();
    } else {
      if (this.f > this.g / 2) {
        // With g = 60 and f = 45, the value passed is 1 - 15/60 = 0.75, falling toward 0.5 at the
        // end.
        this.i(1.0F - ((float) this.f - (float) (this.g / 2)) / (float) this.g);
      }
      // With g = 60, the first call has f = 1, and 1 * 8 / 60 = 0 gives TEXTURE_ID + 7. At f = 59,
      // 472 / 60 = 7 gives TEXTURE_ID.
      this.k(this.textureId + (this.frameCount - 1 - this.f * this.frameCount / this.g));
      // The field set by setGravity, not the constructor argument, picks the sign of the change to
      // w.
      this.w += this.gravity ? -0.002 : 0.002;
      this.d(this.v, this.w, this.x);
      this.v *= 0.91F;
      this.w *= 0.91F;
      this.x *= 0.91F;
      if (this.C) {
        this.v *= 0.7;
        this.x *= 0.7;
      }
    }

    // With g = 60, this fires at f = 5, 10, 15, 20 and 25. The spawned spark's trail is false, so
    // trails never chain.
    if(this.trail && this.f < this.g / 2 && (this.f + this.g) % 5 == 0) {
      GoalSpark spark = new GoalSpark(this.o, this.s, this.t, this.u, 0, 0, 0, false);
      spark.i(0.99F);
      spark.setGravity(this.gravity);
      spark.b(this.ar, this.as, this.at);
      ave.A().j.a(spark);
    }
  }

  public int b(float partialTick) {
    return 15728880;
  }

  public void setColor(int color) {
    // Splits the ARGB32 colour into normalised red, green and blue for b; the alpha channel is not
    // passed on.
    this.b(ColorFormat.ARGB32.normalizedRed(color), ColorFormat.ARGB32.normalizedGreen(color), ColorFormat.ARGB32.normalizedBlue(color));
  }
}

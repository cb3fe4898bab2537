/*
 * A single spark created by GoalFirework, with trail, twinkle and gravity set through setters
 * straight after construction, since a() and the render override read them on every call. The
 * constructor sets the velocity and passes a randomised count to super.a. a() moves the spark,
 * fades it in its second half, damps its velocity and can drop stationary trail sparks. The render
 * override skips drawing in alternating spans when twinkle is on.
 */
package net.draravo.addons.worldcup.v1_21;

import java.util.Map;

import unnamed.akr;
import unnamed.fbm;
import unnamed.ffy;
import unnamed.fgo;
import unnamed.fzf;
import unnamed.gcp;
import unnamed.gcr;
import unnamed.gcz;
import unnamed.gdi;
import unnamed.gql;
import unnamed.lm;
import unnamed.lt;

public class GoalSpark extends gcz {

  private int particleTextureIndexX;
  private int particleTextureIndexY;
  private boolean trail;
  private boolean twinkle;
  private boolean gravity;

  public GoalSpark(fzf level, double x, double y, double z, double motionX, double motionY, double motionZ,
      boolean gravity) {
    super(level, x, y, z, getSprite(), 0.002F);
    this.j = motionX;
    this.k = motionY;
    this.l = motionZ;
    this.d(gravity ? 1.0F : 2.0F);
    this.n = false;
    // Passes 48 plus a random offset, plus 100 more when the constructor's gravity argument is
    // true.
    super.a(48 + this.r.a(12) + (gravity ? 100 : 0));
  }

  private static gdi getSprite() {
    Map<akr, gcp.b> spriteSets = fgo.Q().g.m;
    // A missing key makes Map.get return null, which the cast lets through to super's constructor.
    return (gdi) spriteSets.get(lt.i.b(lm.D));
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
  protected void a(gql sprite) {
    // Ignores null so that super.a is only ever given a real sprite.
    if (sprite == null) {
      return;
    }

    super.a(sprite);
  }

  @Override
  public void a(fbm vertexConsumer, ffy camera, float partialTicks) {
    // Draws when twinkle is off, during the first third of j(), or when (s + j()) / 3 is even. For
    // example, with j() = 60, s = 30 gives 30 and is drawn, while s = 33 gives 31 and is skipped,
    // so the spark blinks in spans of three.
    if(!this.twinkle || this.s < this.j() / 3 || (this.s + this.j()) / 3 % 2 == 0) {
      super.a(vertexConsumer, camera, partialTicks);
    }
  }

  protected float c() {
    // Falls back to a 16 by 16 grid when E is null. For example, index 37 gives X = 5 and Y = 2,
    // so c() is 0.3125 and e() is 0.125.
    return this.E != null ? this.E.c() : particleTextureIndexX / 16.0F;
  }

  protected float d() {
    return this.E != null ? this.E.d() : c() + 0.0624375F;
  }

  protected float e() {
    return this.E != null ? this.E.g() : particleTextureIndexY / 16.0F;
  }

  protected float f() {
    return this.E != null ? this.E.h() : e() + 0.0624375F;
  }

  public gcr b() {
    return gcr.c;
  }

  @Override
  public void e(float alpha) {
    super.e(alpha); // widened to public so the firework can set the alpha
  }

  public void a() {
    this.d = this.g;
    this.e = this.h;
    this.f = this.i;
    if (this.s++ >= this.t) {
      this.k();
    } else {
      this.b(this.a);
      // Fades across the second half of t. With t = 60 and s = 45, the alpha is 1 - 15/60 = 0.75.
      if (this.s > this.t / 2) {
        this.e(1.0F - ((float) this.s - (float) (this.t / 2)) / (float) this.t);
      }

      // The field set by setGravity, not the constructor argument, decides whether k drifts down
      // or up.
      this.k += this.gravity ? -0.002 : 0.002;
      this.a(this.j, this.k, this.l);
      this.j *= 0.91F;
      this.k *= 0.91F;
      this.l *= 0.91F;
      if (this.m) {
        this.j *= 0.7;
        this.l *= 0.7;
      }
    }

    // s has already been incremented. With t = 60, this spawns on s = 5, 10, 15, 20 and 25. Once s
    // reaches t it is past t/2, so no trail follows removal. The new spark's trail stays false, so
    // trails do not chain.
    if(this.trail && this.s < this.t / 2 && (this.s + this.t) % 5 == 0) {
      GoalSpark spark = new GoalSpark(this.c, this.g, this.h, this.i, 0, 0, 0, false);
      spark.e(0.99F);
      spark.setGravity(this.gravity);
      spark.a(this.v, this.w, this.x);
      fgo.Q().g.a(spark);
    }
  }

  public void setParticleTextureIndex(int index) {
    this.particleTextureIndexX = index % 16; // 16 * 16 = 256 parts of the particle texture
    this.particleTextureIndexY = index / 16;
  }

  public int a(float partialTick) {
    return 15728880;
  }
}

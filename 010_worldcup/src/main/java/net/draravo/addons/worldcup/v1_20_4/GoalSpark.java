/*
 * One spark: a() saves g, h, i into d, e, f and counts s toward t. In the second half it feeds a
 * shrinking value to e(...). Each call it shifts k by 0.002 in either direction, calls a(j, k, l)
 * and scales j, k, l by 0.91. Trail sparks drop still child sparks, twinkle sparks skip drawing in
 * alternating blocks, and with E null the texture bounds come from a 16 by 16 grid index.
 */
package net.draravo.addons.worldcup.v1_20_4;

import java.util.Map;

import unnamed.ahg;
import unnamed.eqf;
import unnamed.eut;
import unnamed.evi;
import unnamed.fns;
import unnamed.fqx;
import unnamed.fqz;
import unnamed.frh;
import unnamed.frq;
import unnamed.gen;
import unnamed.jx;
import unnamed.kd;

public class GoalSpark extends frh {

  private int particleTextureIndexX;
  private int particleTextureIndexY;

  private boolean trail;
  private boolean twinkle;
  private boolean gravity;

  public GoalSpark(
      fns level,
      double x,
      double y,
      double z,
      double motionX,
      double motionY,
      double motionZ,
      boolean gravity
  ) {
    super(level, x, y, z, getSprite(), 0.002F);

    this.j = motionX;
    this.k = motionY;
    this.l = motionZ;
    this.d(gravity ? 1.0F : 2.0F);
    this.n = false; // Collision
    this.a(48 + this.r.a(12) + (gravity ? 100 : 0));
  }

  /**
   * Must be static since it is evaluated inside super(...), before this object exists.
   */
  private static frq getSprite() {
    Map<ahg, fqx.b> spriteSets = evi.O().g.m;
    return (frq) spriteSets.get(kd.j.b(jx.C));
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
  protected void a(gen sprite) {
    if (sprite == null) {
      return;
    }

    super.a(sprite);
  }

  @Override
  public void a(eqf vertexConsumer, eut camera, float partialTick) {
    // Evaluated as ((s + j()) / 3) % 2; with j() = 60, s = 31 draws (91 / 3 = 30) while s = 33 to
    // 35 skip (31), alternating in blocks of three.
    if (!this.twinkle || this.s < this.j() / 3 || (this.s + this.j()) / 3 % 2 == 0) {
      super.a(vertexConsumer, camera, partialTick);
    }
  }

  protected float c() {
    if (this.E != null) {
      return this.E.c();
    } else {
      return this.particleTextureIndexX / 16.0F;
    }
  }

  protected float d() {
    if (this.E != null) {
      return this.E.d();
    } else {
      return this.c() + 0.0624375F;
    }
  }

  protected float e() {
    if (this.E != null) {
      return this.E.g();
    } else {
      return this.particleTextureIndexY / 16.0F;
    }
  }

  protected float f() {
    if (this.E != null) {
      return this.E.h();
    } else {
      return this.e() + 0.0624375F;
    }
  }

  public fqz b() {
    return fqz.c;
  }

  @Override
  public void e(float alpha) {
    super.e(alpha);
  }

  public void a() {
    this.d = this.g;
    this.e = this.h;
    this.f = this.i;
    if (this.s++ >= this.t) {
      this.k();
    } else {
      this.b(this.a);
      // Example t = 100: s = 60 gives 1 - 10 / 100 = 0.9, s = 100 gives 0.5.
      if (this.s > this.t / 2) {
        this.e(1.0F - ((float) this.s - (float) (this.t / 2)) / (float) this.t);
      }

      this.k += this.gravity ? -0.002D : 0.002D;
      this.a(this.j, this.k, this.l);
      this.j *= 0.91F;
      this.k *= 0.91F;
      this.l *= 0.91F;
      if (this.m) {
        this.j *= 0.7D;
        this.l *= 0.7D;
      }
    }

    // A child's trail stays false, so there is no chain; with t = 60 children appear at s = 5, 10,
    // 15, 20, 25.
    if (this.trail && this.s < this.t / 2 && (this.s + this.t) % 5 == 0) {
      GoalSpark spark = new GoalSpark(this.c, this.g, this.h, this.i, 0, 0, 0, false);
      spark.e(0.99F);
      spark.setGravity(this.gravity);
      spark.a(this.v, this.w, this.x);
      evi.O().g.a(spark);
    }
  }

  public void setParticleTextureIndex(int index) {
    this.particleTextureIndexX = index % 16;
    this.particleTextureIndexY = index / 16;
  }

  public int a(float partialTick) {
    return 15728880;
  }

}

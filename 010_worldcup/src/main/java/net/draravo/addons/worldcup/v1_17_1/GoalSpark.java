/*
 * A single colored spark. Each step it moves by its motion fields j, k, l, damps them by 0.91,
 * shifts k by 0.002 according to its gravity field, and passes a shrinking value to e() in the
 * second half of its run. Twinkle makes the three-argument a() skip alternating windows, and trail
 * spawns motionless child sparks during the first half.
 */
package net.draravo.addons.worldcup.v1_17_1;

import java.util.Map;

import unnamed.dqp;
import unnamed.dva;
import unnamed.dvp;
import unnamed.eji;
import unnamed.elf;
import unnamed.elh;
import unnamed.elm;
import unnamed.elu;
import unnamed.exm;
import unnamed.gw;
import unnamed.hv;
import unnamed.ww;

public class GoalSpark extends elm {

  private int particleTextureIndexX;
  private int particleTextureIndexY;

  private boolean trail;
  private boolean twinkle;
  /**
   * Set only through setGravity. The constructor's gravity parameter is separate and only picks
   * the values passed to d and a.
   */
  private boolean gravity;

  public GoalSpark(eji level, double x, double y, double z, double motionX, double motionY,
      double motionZ, boolean gravity) {
    // getSprite() is static because it runs before super(), when instance members cannot be used.
    super(level, x, y, z, getSprite(), 0.002f);

    this.j = motionX;
    this.k = motionY;
    this.l = motionZ;
    this.d(gravity ? 1.0f : 2.0f);
    this.n = false;
    // The argument is 48 plus 0 to 11, plus 100 when the constructor's gravity is true. Flag
    // sparks get 148 to 159, and burst and trail sparks 48 to 59.
    this.a(48 + this.r.nextInt(12) + (gravity ? 100 : 0));
  }

  private static elu getSprite() {
    Map<ww, elf.a> spriteSets = dvp.C().g.j;
    return (elu) spriteSets.get(gw.ab.b(hv.A));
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
  protected void a(exm sprite) {
    if (sprite == null) {
      return;
    }
    super.a(sprite);
  }

  @Override
  public void a(dqp vertexConsumer, dva camera, float partialTicks) {
    // With j() = 60, the superclass call always runs while s < 20. After that, (s + 60) / 3
    // changes parity every three values: s = 20 runs it, 21 to 23 skip it, and 24 to 26 run it.
    if (!this.twinkle || this.s < this.j() / 3 || (this.s + this.j()) / 3 % 2 == 0) {
      super.a(vertexConsumer, camera, partialTicks);
    }
  }

  protected float c() {
    return this.E != null ? this.E.h() : this.particleTextureIndexX / 16.0f;
  }

  protected float d() {
    return this.E != null ? this.E.i() : this.c() + 0.0624375f;
  }

  protected float e() {
    return this.E != null ? this.E.j() : this.particleTextureIndexY / 16.0f;
  }

  protected float f() {
    return this.E != null ? this.E.k() : this.e() + 0.0624375f;
  }

  public elh b() {
    return elh.c;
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
      if (this.s > this.t / 2) {
        // With t = 100, s = 51 passes 0.99 and s = 100 passes 0.5, the lowest value this branch
        // reaches.
        this.e(1 - ((float) this.s - (this.t / 2)) / this.t);
      }
      this.k += this.gravity ? -0.002 : 0.002;
      this.a(this.j, this.k, this.l);
      this.j *= 0.91f;
      this.k *= 0.91f;
      this.l *= 0.91f;
      // When m is set, j and l shrink by 0.91 × 0.7 = 0.637 per step.
      if (this.m) {
        this.j *= 0.7;
        this.l *= 0.7;
      }
    }
    if (this.trail && this.s < this.t / 2 && (this.s + this.t) % 5 == 0) {
      // The child's trail field stays false, so children never spawn further sparks. Its
      // constructor gravity of false gives it 48 to 59.
      GoalSpark trail = new GoalSpark(this.c, this.g, this.h, this.i, 0.0, 0.0, 0.0, false);
      trail.e(0.99f);
      trail.setGravity(this.gravity);
      trail.a(this.v, this.w, this.x);
      dvp.C().g.a(trail);
    }
  }

  /**
   * Index 37 gives X 5 and Y 2, so with E null, c() is 0.3125 and d() is 0.3749375.
   */
  public void setParticleTextureIndex(int index) {
    this.particleTextureIndexX = index % 16;
    this.particleTextureIndexY = index / 16;
  }

  public int a(float partialTicks) {
    return 15728880;
  }
}

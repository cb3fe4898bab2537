/*
 * A dyp subclass built on the dyw sprite from the sprite map. Each update it moves by j, k, l,
 * damps them by a constant factor and drifts by 0.002, with the sign set by the gravity field.
 * Past halfway it fades, and j() is called once this.s reaches this.t. twinkle makes it draw only
 * in alternating three-update blocks after the first third, and trail makes it spawn stationary
 * copies in its first half. Texture bounds come from C when set, else from a 16-by-16 grid index.
 */
package net.draravo.addons.worldcup.v1_16_5.effect;

import java.util.Map;

import unnamed.dfq;
import unnamed.djk;
import unnamed.djz;
import unnamed.dwt;
import unnamed.dyi;
import unnamed.dyk;
import unnamed.dyp;
import unnamed.dyw;
import unnamed.ekc;
import unnamed.gm;
import unnamed.hh;
import unnamed.vk;

public class GoalSpark extends dyp {

  /**
   * Grid column and row, used by c() and e() only while C is null.
   */
  private int particleTextureIndexX;
  private int particleTextureIndexY;

  private boolean trail;
  private boolean twinkle;
  private boolean gravity;

  public GoalSpark(
      dwt worldIn,
      double posXIn,
      double posYIn,
      double posZIn,
      double xSpeedIn,
      double ySpeedIn,
      double zSpeedIn,
      boolean gravity
  ) {
    // getSprite() is static because it runs as a super-constructor argument, before any field is
    // set.
    super(worldIn, posXIn, posYIn, posZIn, getSprite(), 0.002F);
    this.j = xSpeedIn;
    this.k = ySpeedIn;
    this.l = zSpeedIn;
    this.d(gravity ? 1.0F : 2.0F);
    this.n = false;
    // Passes 48 to 59, or 148 to 159 when the constructor's gravity flag is true.
    this.a(48 + this.r.nextInt(12) + (gravity ? 100 : 0));
  }

  private static dyw getSprite() {
    Map<vk, dyi.a> spriteSets = djz.C().f.i;
    // If the map has no entry for this key, get returns null and the cast passes null on.
    return (dyw) spriteSets.get(gm.V.b(hh.y));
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
  protected void a(ekc sprite) {
    // A null sprite is dropped, so super.a never receives null here.
    if (sprite == null) {
      return;
    }
    super.a(sprite);
  }

  @Override
  public void a(dfq buff, djk entityIn, float partialTicks) {
    // Always drawn without twinkle or in the first third; after that, (s + i()) / 3 alternates
    // even and odd every three updates.
    if (!this.twinkle || this.s < this.i() / 3 ||
        (this.s + this.i()) / 3 % 2 == 0) {
      super.a(buff, entityIn, partialTicks);
    }
  }

  @Override
  protected float c() {
    if (this.C != null) {
      return this.C.h();
    } else {
      // Column 5 gives 5 / 16 = 0.3125.
      return this.particleTextureIndexX / 16.0F;
    }
  }

  @Override
  protected float d() {
    if (this.C != null) {
      return this.C.i();
    } else {
      // The span is 0.0624375, so column 5 gives 0.3749375.
      return this.c() + 0.0624375F;
    }
  }

  @Override
  protected float e() {
    if (this.C != null) {
      return this.C.j();
    } else {
      return this.particleTextureIndexY / 16.0F;
    }
  }

  @Override
  protected float f() {
    if (this.C != null) {
      return this.C.k();
    } else {
      return this.e() + 0.0624375F;
    }
  }

  @Override
  public dyk b() {
    return dyk.c;
  }

  @Override
  public void e(float alpha) {
    super.e(alpha);
  }

  @Override
  public void a() {
    this.d = this.g;
    this.e = this.h;
    this.f = this.i;
    if (this.s++ >= this.t) {
      this.j();
    } else {
      // Unlike the older version there is no frame countdown; b() gets this.a each update.
      this.b(this.a);
      if (this.s > this.t / 2) {
        // With t = 50, s = 40 gives 1 - 15 / 50 = 0.7, reaching 0.5 at s = 50.
        this.e(1.0F - ((float) this.s - (float) (this.t / 2)) / (float) this.t);
      }

      this.k += this.gravity ? -0.002D : 0.002D;
      this.a(this.j, this.k, this.l);
      this.j *= 0.9100000262260437D;
      this.k *= 0.9100000262260437D;
      this.l *= 0.9100000262260437D;
      if (this.m) {
        this.j *= 0.7D;
        this.l *= 0.7D;
      }
    }

    // s is already incremented, so with t = 50 copies appear at s = 5, 10, 15 and 20.
    if (this.trail && this.s < this.t / 2 && (this.s + this.t) % 5 == 0) {
      GoalSpark spark = new GoalSpark(
          this.c,
          this.g,
          this.h,
          this.i,
          0.0D,
          0.0D,
          0.0D,
          false
      );
      spark.e(0.99F);
      spark.setGravity(this.gravity);
      // The copy takes this spark's gravity field and v, w, x, but not trail, so copies spawn no
      // further copies.
      spark.a(this.v, this.w, this.x);
      djz.C().f.a(spark);
    }
  }

  public void setParticleTextureIndex(int textureIndexIn) {
    // The index is split row-major on 16 columns: 37 gives X = 5 and Y = 2.
    this.particleTextureIndexX = textureIndexIn % 16;
    this.particleTextureIndexY = textureIndexIn / 16;
  }

  @Override
  public int a(float partialTick) {
    return 15728880;
  }

}

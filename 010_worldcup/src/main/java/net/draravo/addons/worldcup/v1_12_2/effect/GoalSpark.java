/*
 * A btl subclass that moves by j, k, l each update, damped by a constant factor and drifting by
 * 0.002 whose sign follows the gravity field. Past the halfway point it fades, and i() is called
 * once this.w reaches this.x. With twinkle set it is drawn only in alternating three-update blocks
 * after its first third. With trail set it spawns stationary copies during its first half. The
 * frame index passed to b() counts down through FRAME_COUNT frames ending at TEXTURE_ID.
 */
package net.draravo.addons.worldcup.v1_12_2.effect;

import unnamed.amu;
import unnamed.bib;
import unnamed.btl;
import unnamed.buk;
import unnamed.vg;

public class GoalSpark extends btl {

  private static final int TEXTURE_ID = 160;
  private static final int FRAME_COUNT = 8;

  /**
   * Set only through the setters; this gravity is separate from the constructor argument of the
   * same name.
   */
  private boolean trail;
  private boolean twinkle;
  private boolean gravity;

  private final int textureId;
  private final int frameCount;

  public GoalSpark(
      amu worldIn,
      double posXIn,
      double posYIn,
      double posZIn,
      double xSpeedIn,
      double ySpeedIn,
      double zSpeedIn,
      boolean gravity
  ) {
    super(worldIn, posXIn, posYIn, posZIn, TEXTURE_ID, FRAME_COUNT, 0.002F);
    this.j = xSpeedIn;
    this.k = ySpeedIn;
    this.l = zSpeedIn;
    this.y = gravity ? 1.0F : 2.0F;
    this.textureId = TEXTURE_ID;
    this.frameCount = FRAME_COUNT;
    this.n = false;
    // Passes 48 to 59, or 148 to 159 when the constructor's gravity flag is true.
    this.a(48 + this.r.nextInt(12) + (gravity ? 100 : 0));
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
  public void a(
      buk buff,
      vg entityIn,
      float partialTicks,
      float rotationX,
      float rotationZ,
      float rotationYZ,
      float rotationXY,
      float rotationXZ
  ) {
    // With x = 60, from w = 20 on, w = 30 gives 90 / 3 = 30, even, so it is drawn, and w = 33
    // gives 31, odd, so it is skipped: three updates on, three off.
    if (!this.twinkle || this.w < this.x / 3 || (this.w + this.x) / 3 % 2 == 0) {
      super.a(buff, entityIn, partialTicks, rotationX, rotationZ, rotationYZ, rotationXY,
          rotationXZ
      );
    }
  }

  @Override
  public void a() {
    // Old g, h, i are saved into d, e, f before the move below.
    this.d = this.g;
    this.e = this.h;
    this.f = this.i;
    if (this.w++ >= this.x) {
      this.i();
    } else {
      if (this.w > this.x / 2) {
        // With x = 50, w = 40 gives 1 - 15 / 50 = 0.7, falling to 0.5 at w = 50.
        this.e(1.0F - ((float) this.w - (float) (this.x / 2)) / (float) this.x);
      }

      // With x = 50, w = 1 gives 167, w = 25 gives 163 and w = 49 gives 160.
      this.b(
          this.textureId + (this.frameCount - 1 - this.w * this.frameCount / this.x));

      this.k += this.gravity ? -0.002D : 0.002D;
      this.a(this.j, this.k, this.l);
      // All three shrink by the same factor each update, and j and l shrink further by 0.7 while m
      // is true.
      this.j *= 0.9100000262260437D;
      this.k *= 0.9100000262260437D;
      this.l *= 0.9100000262260437D;
      if (this.m) {
        this.j *= 0.7D;
        this.l *= 0.7D;
      }
    }

    // w was already incremented, so with x = 50 copies come at w = 5, 10, 15 and 20.
    if (this.trail && this.w < this.x / 2 && (this.w + this.x) % 5 == 0) {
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
      // The copy takes this spark's gravity field and A, B, C, but gets a false constructor flag
      // and no trail, so copies spawn no further copies.
      spark.a(this.A, this.B, this.C);

      bib.z().j.a(spark);
    }
  }

  @Override
  public int a(float partialTick) {
    return 15728880;
  }

}

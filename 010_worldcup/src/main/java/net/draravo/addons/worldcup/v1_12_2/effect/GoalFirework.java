/*
 * A btf subclass that draws nothing itself and drives one goal firework from its update method.
 * The first update plays a launch sound and spawns GoalSpark objects coloured from the country's
 * flag grid, which it gets from the EffectRenderer passed in. Once this.w passes this.x it plays a
 * second sound and calls i(). burstOnly chooses between laying the grid out as a yaw-rotated flag
 * pattern and scattering random interior colours in two bursts. createParticle() hands each spark
 * to bib.z().j.a().
 */
package net.draravo.addons.worldcup.v1_12_2.effect;

import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.api.util.CountryCode;
import net.draravo.api.util.math.vector.FloatMatrix4;
import net.draravo.api.util.math.vector.FloatVector4;

import unnamed.amu;
import unnamed.bib;
import unnamed.btf;
import unnamed.buk;
import unnamed.qe;
import unnamed.qf;
import unnamed.qg;
import unnamed.vg;

public class GoalFirework extends btf {

  private static final double FLAG_SCALE = 0.03D;

  private final EffectRenderer effectRenderer;
  private final CountryCode country;
  private final float yaw;

  /**
   * True selects the random scatter in createSparks(); false selects the rotated flag layout.
   */
  private final boolean burstOnly;

  public GoalFirework(
      EffectRenderer effectRenderer,
      amu worldIn,
      double x,
      double y,
      double z,
      float yaw,
      CountryCode country,
      boolean burstOnly
  ) {
    super(worldIn, x, y, z, 0.0D, 0.0D, 0.0D);

    this.effectRenderer = effectRenderer;
    this.burstOnly = burstOnly;
    this.yaw = yaw;
    this.country = country;

    super.a(8);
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
    // particle is invisible
  }

  @Override
  public void a() {
    if (this.w == 0) {
      // Launch pitch varies randomly between 0.95 and 1.05.
      this.playSound(qf.bE, 20.0F, 0.95F + this.r.nextFloat() * 0.1F);
    }
    // For non-negative w both tests hold only at w == 0, so sparks are spawned once, on the first
    // update.
    if (this.w % 2 == 0 && this.w / 2 < 1) {
      this.createSparks();
    }
    // The post-increment compares the old value, so the closing sound (pitch 0.9 to 1.05) and i()
    // come on the update after w first equals x.
    if (this.w++ > this.x) {
      this.playSound(qf.bL, 20.0F, 0.9F + this.r.nextFloat() * 0.15F);
      this.i();
    }
  }

  private void createSparks() {
    int[][] sparks = this.effectRenderer.getFlagColors(this.country);
    // A null grid gives no sparks, but both sounds still play.
    if (sparks == null) {
      return;
    }
    if (!this.burstOnly) {
      FloatMatrix4 matrix = FloatMatrix4.newIdentity();
      // Rotating about the Y axis by yaw minus 90 turns the horizontal row offset to follow the
      // given yaw.
      matrix.rotate(this.yaw - 90, 0, 1, 0);

      FloatVector4 vector = new FloatVector4(0, 0, 0, 0);
      for (int x = 0; x < sparks.length; x++) {
        for (int y = 0; y < sparks[x].length; y++) {
          // Each row x gets a horizontal offset centred on the grid and each column y a vertical
          // one, both scaled by FLAG_SCALE. With 4 rows, x = 0 gives (0 - 2) * 0.03 = -0.06 and x
          // = 3 gives 0.03; these are passed as the motion arguments.
          double rotationOffset = (x - sparks.length / 2D) * FLAG_SCALE;
          vector.set((float) rotationOffset, 0, 0, 0);
          vector.transform(matrix);
          this.createParticle(
              this.g,
              this.h,
              this.i,
              vector.getX(),
              (y - sparks[x].length / 2D) * FLAG_SCALE,
              vector.getZ(),
              sparks[x][y],
              false,
              false,
              true
          );
        }
      }
    } else {
      // Two passes of 70 sparks, 140 in all; each pass draws its own gaussian2 and gaussian4,
      // shared by all 70 of its sparks.
      for (int t = 0; t <= 1; t++) {
        double gaussian2 = this.r.nextGaussian() * 0.05D;
        double gaussian4 = this.r.nextGaussian() * 0.05D;

        for (int i = 0; i < 70; i++) {
          // Only interior cells are picked, skipping the first and last row and entry. The grid
          // therefore needs at least three rows and three entries per picked row, or nextInt gets
          // a bound of zero or less and throws IllegalArgumentException.
          int[] sparkY = sparks[1 + this.r.nextInt(sparks.length - 2)];
          int color = sparkY[1 + this.r.nextInt(sparkY.length - 2)];

          // Half of this object's j, k and l plus random spread; the random part of the third
          // value comes from nextDouble and lies in [0, 0.5).
          double motionX = this.j * 0.5D + this.r.nextGaussian() * 0.15D + gaussian2;
          double motionY = this.k * 0.5D + this.r.nextGaussian() * 0.15D + gaussian4;
          double motionZ = this.l * 0.5D + this.r.nextDouble() * 0.5D;

          this.createParticle(
              this.g,
              this.h,
              this.i,
              motionX,
              motionZ * 3,
              motionY,
              color,
              true,
              true,
              false
          );
        }
      }
    }
  }

  private void createParticle(
      double x,
      double y,
      double z,
      double motionX,
      double motionY,
      double motionZ,
      int color,
      boolean trail,
      boolean twinkle,
      boolean gravity
  ) {
    // The constructor and setGravity get opposite values of gravity: the first sets the spark's
    // spawn settings, the second the sign of its per-update drift.
    GoalSpark spark = new GoalSpark(this.c, x, y, z, motionX, motionY, motionZ, gravity);
    spark.e(0.99F);
    spark.setTrail(trail);
    spark.setTwinkle(twinkle);
    spark.c(color);
    spark.setGravity(!gravity);
    bib.z().j.a(spark);
  }

  /**
   * Both callers use volume 20 at this object's g, h, i.
   */
  private void playSound(qe soundEvent, float volume, float pitch) {
    this.c.a(this.g, this.h, this.i, soundEvent, qg.e, volume, pitch, true);
  }

}

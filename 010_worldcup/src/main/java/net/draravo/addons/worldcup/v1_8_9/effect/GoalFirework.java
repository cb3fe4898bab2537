/*
 * Spawns a flag-coloured burst of GoalSpark particles with a blast sound and a closing sound.
 * VersionedEffectRenderer constructs it with a position, a yaw, a country and a burstOnly mode. On
 * every call, t_() plays the first sound when f is 0, runs createSparks once, and plays the second
 * sound and calls J() once f passes g, which is set to 8 in the constructor. createSparks takes
 * the colour grid from the EffectRenderer and passes each spark through createParticle, either as
 * a rotated flag or as 140 random interior colours.
 */
package net.draravo.addons.worldcup.v1_8_9.effect;

import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.api.util.CountryCode;
import net.draravo.api.util.math.vector.FloatMatrix4;
import net.draravo.api.util.math.vector.FloatVector4;

import unnamed.adm;
import unnamed.ave;
import unnamed.beb;
import unnamed.bfd;
import unnamed.pk;

public class GoalFirework extends beb {

  /**
   * Velocity step per grid cell. For example, a 6-row column gives vertical velocities from -0.09
   * up to 0.06 in steps of 0.03.
   */
  private static final double FLAG_SCALE = 0.03;

  private final EffectRenderer effectRenderer;
  private final CountryCode country;
  private final float yaw;
  private final boolean burstOnly;

  public GoalFirework(EffectRenderer effectRenderer, adm world,
      double x, double y, double z, float yaw, CountryCode country, boolean burstOnly) {
    super(world, x, y, z, 0.0D, 0.0D, 0.0D);

    this.effectRenderer = effectRenderer;
    this.burstOnly = burstOnly;
    this.yaw = yaw;
    this.country = country;
    // t_() ends the firework once f passes 8. If f counts up from 0, that happens on the call
    // where f is 9.
    super.g = 8;
  }

  @Override
  public void a(bfd renderer, pk entity, float dx, float dy, float dz, float yaw, float pitch, float scale) {
  }

  public void t_() {
    if (this.f == 0) {
      // nextFloat adds up to 0.1, so the pitch lies between 0.95 and just under 1.05.
      this.playGoalSound("fireworks.largeBlast", 20.0F, 0.95F + this.V.nextFloat() * 0.1F);
    }

    // Holds only for f = 0: f = 1 leaves a remainder, and f = 2 gives a quotient of 1. So
    // createSparks runs exactly once.
    if (this.f % 2 == 0 && this.f / 2 < 1) {
      this.createSparks();
    }

    // The post-increment tests the old f, so the closing sound and J() happen on the call where f
    // is already above g.
    if (this.f++ > this.g) {
      this.playGoalSound("fireworks.twinkle_far", 20.0F, 0.9F + this.V.nextFloat() * 0.15F);
      this.J();
    }
  }

  private void createSparks() {
    int[][] sparks = this.effectRenderer.getFlagColors(this.country);
    // Without a colour grid, no sparks are made, but t_() still plays both sounds.
    if (sparks == null) {
      return;
    }

    if(!this.burstOnly) {
      FloatMatrix4 matrix = FloatMatrix4.newIdentity();
      // Rotates the column axis about the vertical axis by yaw minus 90, so the flag's width
      // follows the given yaw.
      matrix.rotate(this.yaw - 90, 0, 1, 0);

      FloatVector4 vector = new FloatVector4(0, 0, 0, 0);
      for (int x = 0; x < sparks.length; x++) {
        for (int y = 0; y < sparks[x].length; y++) {
          // Column x minus half the column count, times FLAG_SCALE, becomes the horizontal
          // velocity after rotation. With 4 columns this gives -0.06 to 0.03.
          double rotationOffset = (x - sparks.length / 2.0) * FLAG_SCALE;

          vector.set((float) rotationOffset, 0f, 0f, 0f);
          vector.transform(matrix);

          this.createParticle(this.s, this.t, this.u, vector.getX(), (y - sparks[x].length / 2.0) * FLAG_SCALE, vector.getZ(), sparks[x][y], false, false, true);
        }
      }
    } else {
    // Two rounds of 70 sparks, 140 in total. Each round shares one pair of Gaussian offsets added
    // to every spark's motion.
    for (int t = 0; t <= 1; ++t) {
      double gaussian1 = this.V.nextGaussian() * 0.05D;
      double gaussian2 = this.V.nextGaussian() * 0.05D;
      for (int i = 0; i < 70; ++i) {
        // 1 + nextInt(length - 2) gives an index from 1 to length - 2, skipping the first and last
        // row and column. With 5 rows, only rows 1 to 3 are used.
        int[] sparkY = sparks[1 + this.V.nextInt(sparks.length - 2)];
        int color = sparkY[1 + this.V.nextInt(sparkY.length - 2)];
        double motionX = this.v * 0.5D + this.V.nextGaussian() * 0.15D + gaussian1;
        double motionY = this.w * 0.5D + this.V.nextGaussian() * 0.15D + gaussian2;
        double motionZ = this.x * 0.5D + this.V.nextDouble() * 0.5D;
        // The value built as motionZ, tripled, is passed as the vertical velocity, and motionY is
        // passed as the z velocity.
        this.createParticle(this.s, this.t, this.u, motionX, motionZ * 3.0D, motionY, color, true, true, false);
      }
    }
    }
  }

  private void createParticle(double x, double y, double z, double motionX, double motionY, double motionZ, int color,
      boolean trail, boolean twinkle, boolean gravity) {
    // The constructor gets gravity and setGravity gets its inverse. Flag sparks pass true to the
    // constructor and false to setGravity, so they drift upward.
    GoalSpark spark = new GoalSpark(this.o, x, y, z, motionX, motionY, motionZ, gravity);
    spark.i(0.99F);
    spark.setTrail(trail);
    spark.setTwinkle(twinkle);
    spark.setColor(color);
    spark.setGravity(!gravity);
    ave.A().j.a(spark);
  }

  private void playGoalSound(String soundEvent, float volume, float pitch) {
    this.o.a(this.s, this.t, this.u,
        soundEvent, volume, pitch, true);
  }
}

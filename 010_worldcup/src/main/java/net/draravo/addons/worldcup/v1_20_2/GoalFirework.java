/*
 * Builds a short-lived emitter that, when its counter s is 0, plays a sound and creates GoalSpark
 * objects coloured from the grid EffectRenderer.getFlagColors returns for the country, handing
 * each to eqv.O().g.a; a null grid yields no sparks. In flag mode each grid cell becomes one spark
 * whose sideways velocity comes from its column, turned by yaw - 90 about the vertical axis, and
 * whose vertical velocity comes from its row. Burst mode makes 140 sparks with random colours and
 * motion. Once s passes t it plays a second sound and calls k().
 */
package net.draravo.addons.worldcup.v1_20_2;

import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.api.util.CountryCode;
import net.draravo.api.util.math.vector.FloatMatrix4;
import net.draravo.api.util.math.vector.FloatVector4;

import unnamed.apc;
import unnamed.apd;
import unnamed.ape;
import unnamed.elt;
import unnamed.eqg;
import unnamed.eqv;
import unnamed.fix;
import unnamed.flu;
import unnamed.fly;

public class GoalFirework extends flu {

  /**
   * Spacing between neighbouring grid cells in spark velocity; with 4 columns, column 0 gets (0 -
   * 2) * 0.03 = -0.06.
   */
  private static final double FLAG_SCALE = 0.03D;

  private final EffectRenderer effectRenderer;
  private final CountryCode country;
  private final float yaw;
  private final boolean burstOnly;

  public GoalFirework(
      EffectRenderer effectRenderer,
      fix level,
      double x,
      double y,
      double z,
      float yaw,
      CountryCode country,
      boolean burstOnly
  ) {
    super(level, x, y, z, 0.0D, 0.0D, 0.0D);

    this.effectRenderer = effectRenderer;
    this.burstOnly = burstOnly;
    this.yaw = yaw;
    this.country = country;
    super.a(8); // Lifetime
  }

  public void a(elt vertexConsumer, eqg camera, float partialTicks) {

  }

  public fly b() {
    return fly.b;
  }

  public void a() {
    if (this.s == 0) {
      this.playSound(apd.hE, 20.0F, 0.95F + this.r.i() * 0.1F);
    }

    // For non-negative s this holds only at s == 0, since s = 1 is odd and s = 2 already gives s /
    // 2 = 1, so the sparks are made once.
    if (this.s % 2 == 0 && this.s / 2 < 1) {
      this.createSparks();
    }
    // The test uses s before the increment, so the end comes one call later than a >= check would
    // give.
    if (this.s++ > this.t) {
      this.playSound(apd.hL, 20.0F, 0.9F + this.r.i() * 0.15F);
      this.k();
    }
  }

  private void createSparks() {
    int[][] sparks = this.effectRenderer.getFlagColors(this.country);
    if (sparks == null) {
      return;
    }

    if (!this.burstOnly) {
      FloatMatrix4 matrix = FloatMatrix4.newIdentity();
      matrix.rotate(this.yaw - 90, 0, 1, 0);

      FloatVector4 vector = new FloatVector4(0, 0, 0, 0);
      for (int x = 0; x < sparks.length; x++) {
        for (int y = 0; y < sparks[x].length; y++) {

          double rotationOffset = (x - (sparks.length / 2.0D)) * FLAG_SCALE;
          vector.set((float) rotationOffset, 0, 0, 0);
          vector.transform(matrix);

          this.createParticle(this.g, this.h, this.i, vector.getX(),
              (y - (sparks[x].length / 2.0D)) * FLAG_SCALE, vector.getZ(), sparks[x][y], false, false,
              true
          );
        }
      }
    } else {
      for (int t = 0; t <= 1; t++) {

        double gaussian1 = this.r.k() * 0.05D;
        double gaussian2 = this.r.k() * 0.05D;

        for (int i = 0; i < 70; i++) {
          // Select random spark
          int[] sparkY = sparks[1 + this.r.a(sparks.length - 2)];
          int color = sparkY[1 + this.r.a(sparkY.length - 2)];

          double motionX = this.j * 0.5D + this.r.k() * 0.15D + gaussian1;
          double motionY = this.k * 0.5D + this.r.k() * 0.15D + gaussian2;
          double motionZ = this.l * 0.5D + this.r.j() * 0.5D;

          // The arguments go in as motionX, then the value named motionZ tripled, then motionY,
          // with trail and twinkle on and gravity off.
          this.createParticle(this.g, this.h, this.i, motionX, motionZ * 3, motionY, color, true, true,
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
    GoalSpark spark = new GoalSpark(this.c, x, y, z, motionX, motionY, motionZ, gravity);
    spark.e(0.99F);
    spark.setTrail(trail);
    spark.setTwinkle(twinkle);
    spark.b(color);
    // The field gets the inverse of the constructor flag, so flag sparks (constructor true) end
    // with it false and burst sparks with it true.
    spark.setGravity(!gravity);
    eqv.O().g.a(spark);
  }

  private void playSound(apc soundEvent, float volume, float pitch) {
    this.c.a(eqv.O().s, this.g, this.h, this.i, soundEvent, ape.e, volume, pitch);
  }

}

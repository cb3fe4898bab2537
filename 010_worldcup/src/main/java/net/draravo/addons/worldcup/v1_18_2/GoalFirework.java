/*
 * Runs a one-shot goal effect. While its counter s is 0 it plays a sound and spawns GoalSpark
 * objects from the color grid that getFlagColors returns, either as a flag fanned out along a
 * yaw-rotated axis or, with burstOnly set, as 140 randomly colored sparks. Once s passes t it
 * plays a closing sound and calls k(). Its own three-argument a() is empty, and createParticle
 * configures each spark and hands it to dyr.D().g.
 */
package net.draravo.addons.worldcup.v1_18_2;

import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.api.util.CountryCode;
import net.draravo.api.util.math.vector.FloatMatrix4;
import net.draravo.api.util.math.vector.FloatVector4;

import unnamed.ahj;
import unnamed.ahk;
import unnamed.ahl;
import unnamed.dtq;
import unnamed.dyb;
import unnamed.dyr;
import unnamed.ems;
import unnamed.eoo;
import unnamed.eos;

public class GoalFirework extends eoo {

  /**
   * Spacing per grid cell, used for both the horizontal offset of outer index x and the vertical
   * motion of inner index y.
   */
  private static final double FLAG_SCALE = 0.03;

  private final EffectRenderer effectRenderer;
  private final CountryCode country;
  private final float yaw;
  private final boolean burstOnly;

  public GoalFirework(EffectRenderer effectRenderer, ems level, double x, double y, double z,
      float yaw, CountryCode country, boolean burstOnly) {
    super(level, x, y, z, 0, 0, 0);

    this.effectRenderer = effectRenderer;
    this.burstOnly = burstOnly;
    this.yaw = yaw;
    this.country = country;
    super.a(8);
  }

  public void a(dtq vertexConsumer, dyb camera, float partialTicks) {
  }

  public eos b() {
    return eos.b;
  }

  public void a() {
    if (this.s == 0) {
      // Pitch is 0.95 plus up to 0.1, while the closing sound uses 0.9 plus up to 0.15.
      this.playSound(ahk.fW, 20F, 0.95F + this.r.nextFloat() * 0.1F);
    }

    // For non-negative s both tests hold only at s == 0, because 1 fails the parity test and 2 or
    // more fail s / 2 < 1. So the sparks spawn once, together with the opening sound.
    if (this.s % 2 == 0 && this.s / 2 < 1) {
      this.createSparks();
    }

    // Post-increment compares the old value, so with t = 10 this first fires on the call where s
    // was 11.
    if (this.s++ > this.t) {
      this.playSound(ahk.gd, 20F, 0.9F + this.r.nextFloat() * 0.15F);
      k();
    }
  }

  private void createSparks() {
    int[][] sparks = this.effectRenderer.getFlagColors(this.country);
    if (sparks == null) {
      return;
    }

    if (!this.burstOnly) {
      // Animate the flag by letting it shoot upwards
      FloatMatrix4 matrix = FloatMatrix4.newIdentity();
      matrix.rotate(this.yaw - 90F, 0, 1, 0);
      FloatVector4 vector = new FloatVector4(0, 0, 0, 0);
      for (int x = 0; x < sparks.length; x++) {
        for (int y = 0; y < sparks[x].length; y++) {
          // Centres the columns on the firework. With 10 columns, x = 0 gives -0.15 and x = 9
          // gives 0.12, and a 6-entry column gives vertical motion from -0.09 to 0.06.
          double rotationOffset = (x - sparks.length / 2D) * GoalFirework.FLAG_SCALE;
          vector.set((float) rotationOffset, 0, 0, 0);
          vector.transform(matrix);
          this.createParticle(
              this.g,
              this.h,
              this.i,
              vector.getX(),
              (y - sparks[x].length / 2D) * GoalFirework.FLAG_SCALE,
              vector.getZ(),
              sparks[x][y],
              false,
              false,
              true
          );
        }
      }
    } else {
      // Particle explosion instead, like a firework
      for (int t = 0; t <= 1; t++) {
        // Two passes of 70 sparks, with each pass sharing one pair of Gaussian offsets. The loop
        // variables t and i shadow the fields of those names, hence this.i in the spawn position.
        double gaussian1 = this.r.nextGaussian() * 0.05;
        double gaussian2 = this.r.nextGaussian() * 0.05;
        for (int i = 0; i < 70; i++) {
          // Indices run from 1 to length - 2, skipping edge rows and edge entries. The grid
          // therefore needs at least three rows, and each picked row at least three entries.
          int[] sparkY = sparks[1 + this.r.nextInt(sparks.length - 2)];
          int color = sparkY[1 + this.r.nextInt(sparkY.length - 2)];
          double motionX = this.j * 0.5 + this.r.nextGaussian() * 0.15 + gaussian1;
          double motionY = this.k * 0.5 + this.r.nextGaussian() * 0.15 + gaussian2;
          double motionZ = this.l * 0.5 + this.r.nextDouble() * 0.5;
          // motionZ, whose random part is never negative, becomes the vertical motion tripled, and
          // motionY becomes the z motion.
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

  /**
   * gravity reaches the GoalSpark constructor unchanged but reaches setGravity negated. Flag
   * sparks (true) end with setGravity(false) and gain 0.002 in k per step, while burst sparks lose
   * it.
   */
  private void createParticle(
      double x, double y, double z, double motionX, double motionY, double motionZ, int color,
      boolean trail, boolean twinkle, boolean gravity) {
    GoalSpark sparkParticle = new GoalSpark(
        this.c,
        x,
        y,
        z,
        motionX,
        motionY,
        motionZ,
        gravity
    );
    sparkParticle.e(0.99F);
    sparkParticle.setTrail(trail);
    sparkParticle.setTwinkle(twinkle);
    sparkParticle.b(color);
    sparkParticle.setGravity(!gravity);
    dyr.D().g.a(sparkParticle);
  }

  private void playSound(ahj soundEvent, float volume, float pitch) {
    this.c.a(dyr.D().s, this.g, this.h, this.i, soundEvent,
        ahl.e, volume, pitch);
  }
}

/*
 * Spawns a short-lived invisible controller particle. It plays a launch sound, emits GoalSpark
 * particles on its first tick in either a flag layout or a burst layout, then plays a blast sound
 * and removes itself. The EffectRenderer passed in supplies the flag as a grid of colours through
 * getFlagColors. createSparks reads that grid, and createParticle turns each chosen colour into a
 * spark added to the client particle engine. The burstOnly flag picks the layout.
 */
package net.draravo.addons.worldcup.v1_20_5;

import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.api.util.CountryCode;
import net.draravo.api.util.math.vector.FloatMatrix4;
import net.draravo.api.util.math.vector.FloatVector4;

import unnamed.Camera;
import unnamed.Level;
import unnamed.Minecraft;
import unnamed.Particle;
import unnamed.ParticleRenderType;
import unnamed.SoundEvent;
import unnamed.SoundEvents;
import unnamed.SoundSource;
import unnamed.VertexConsumer;

public class GoalFirework extends Particle {

  /**
   * Velocity step between neighbouring flag cells; a four-column flag spreads its columns from
   * -0.06 to +0.03.
   */
  private static final double FLAG_SCALE = 0.03D;

  private final EffectRenderer effectRenderer;
  private final CountryCode country;
  private final float yaw;
  private final boolean burstOnly;

  public GoalFirework(EffectRenderer effectRenderer, Level level, double x, double y, double z, float yaw, CountryCode country, boolean burstOnly) {
    super(level, x, y, z, 0, 0, 0);
    this.effectRenderer = effectRenderer;
    this.burstOnly = burstOnly;

    this.yaw = yaw;
    this.country = country;

    super.setLifetime(8);
  }

  @Override
  public void render(VertexConsumer vertexConsumer, Camera camera, float partialTicks) {
  }

  @Override
  public ParticleRenderType getRenderType() {
    return ParticleRenderType.NO_RENDER;
  }

  @Override
  public void tick() {
    if (this.age == 0) {
      this.playSound(SoundEvents.FIREWORK_ROCKET_LAUNCH, 20.0F, 0.95F + this.random.nextFloat() * 0.1F);
    }

    // Sparks are only created on the first tick
    if (this.age % 2 == 0 && this.age / 2 < 1) {
      this.createSparks();
    }

    // The post-increment compares the old age, so with lifetime 8 the blast sound and removal
    // happen on the tenth call, when age 9 first exceeds it.
    if (this.age++ > this.lifetime) {
      this.playSound(SoundEvents.FIREWORK_ROCKET_BLAST, 20.0F, 0.9F + this.random.nextFloat() * 0.15F);
      this.remove();
    }
  }

  private void createSparks() {
    int[][] sparks = this.effectRenderer.getFlagColors(this.country);

    if (sparks == null) {
      return;
    }

    if (!this.burstOnly) {
      FloatMatrix4 matrix = FloatMatrix4.newIdentity();
      // Rotates about the Y axis by yaw minus 90, so the horizontal column offsets follow the
      // caller's facing.
      matrix.rotate(this.yaw - 90.0F, 0, 1, 0);
      FloatVector4 vector = new FloatVector4(0, 0, 0, 0);

      for (int x = 0; x < sparks.length; x++) {
        for (int y = 0; y < sparks[x].length; y++) {
          // Columns spread horizontally around the flag centre and rows spread vertically, so each
          // cell gets a velocity matching its place. Cell (0, 0) of a 4 by 6 grid gets a sideways
          // speed of -0.06 before rotation and a vertical speed of -0.09.
          double rotationOffset = (x - (sparks.length / 2.0)) * FLAG_SCALE;
          vector.set((float) rotationOffset, 0, 0, 0);
          vector.transform(matrix);

          // Flag sparks pass gravity true, which gives them size 1.0 and the longer lifetime.
          // Through the inversion in createParticle they drift upward, and they neither trail nor
          // twinkle.
          this.createParticle(this.x, this.y, this.z, vector.getX(), (y - (sparks[x].length / 2.0)) * FLAG_SCALE, vector.getZ(), sparks[x][y], false, false, true);
        }
      }
    } else {
      // Two rounds of 70 sparks, 140 in all; each round shares one pair of Gaussian offsets, so
      // its sparks lean together.
      for (int t = 0; t <= 1; t++) {
        double gaussian1 = this.random.nextGaussian() * 0.05D;
        double gaussian2 = this.random.nextGaussian() * 0.05D;

        for (int i = 0; i < 70; i++) {
          // Colours come only from interior cells, skipping the outer rows and columns. The grid
          // therefore needs at least three rows, and three entries in each chosen row, to keep the
          // nextInt bound positive.
          int[] sparkY = sparks[1 + this.random.nextInt(sparks.length - 2)];
          int color = sparkY[1 + this.random.nextInt(sparkY.length - 2)];

          double motionX = this.xd * 0.5D + this.random.nextGaussian() * 0.15D + gaussian1;
          double motionY = this.yd * 0.5D + this.random.nextGaussian() * 0.15D + gaussian2;
          // This non-negative term, tripled, becomes the vertical speed, while motionY is passed
          // as the Z speed. With zd at zero and nextDouble giving 0.4, the spark rises at 0.6.
          double motionZ = this.zd * 0.5D + this.random.nextDouble() * 0.5D;

          this.createParticle(this.x, this.y, this.z, motionX, motionZ * 3, motionY, color, true, true, false);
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
    GoalSpark spark = new GoalSpark(this.level, x, y, z, motionX, motionY, motionZ, gravity);
    spark.setAlpha(0.99F);
    spark.setTrail(trail);
    spark.setTwinkle(twinkle);
    spark.setColor(color);
    // Stores the opposite of the constructor flag, so a spark built with gravity true drifts
    // upward and one built with false sinks.
    spark.setGravity(!gravity);
    Minecraft.getInstance().particleEngine.add(spark);
  }

  private void playSound(SoundEvent event, float volume, float pitch) {
    // Plays at the firework's position in the ambient category, passing the client's local player.
    this.level.playSound(Minecraft.getInstance().player, this.x, this.y, this.z, event, SoundSource.AMBIENT, volume, pitch);
  }
}

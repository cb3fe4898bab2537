/*
 * Implements one coloured firework spark that moves by its own damped velocity and fades over the
 * second half of its life. It can also blink late in life and drop stationary trail sparks. Its
 * texture is the firework sprite set looked up in the client particle engine, with a 16 by 16 grid
 * index as the fallback while no sprite is set. Callers construct it, then set alpha, trail,
 * twinkle, colour and drift direction before adding it to the engine, because tick and render read
 * those fields.
 */
package net.draravo.addons.worldcup.v1_20_5;

import java.util.Map;

import unnamed.BuiltInRegistries;
import unnamed.Camera;
import unnamed.Level;
import unnamed.Minecraft;
import unnamed.ParticleEngine;
import unnamed.ParticleRenderType;
import unnamed.ParticleTypes;
import unnamed.ResourceLocation;
import unnamed.SpriteSet;
import unnamed.TextureAtlasSprite;
import unnamed.TextureSheetParticle;
import unnamed.VertexConsumer;

// Firework spark that can twinkle, leave a trail and drift up or down
public class GoalSpark extends TextureSheetParticle {

  /**
   * Column and row in the fallback 16 by 16 grid, used for UVs only while sprite is null.
   */
  private int particleTextureIndexX;
  private int particleTextureIndexY;
  private boolean trail;
  private boolean twinkle;
  private boolean gravity;

  public GoalSpark(Level level, double x, double y, double z, double motionX, double motionY, double motionZ, boolean gravity) {
    super(level, x, y, z, getSprite(), 0.002F);

    this.xd = motionX;
    this.yd = motionY;
    this.zd = motionZ;

    // The constructor flag only picks size and lifetime; drift direction comes from setGravity,
    // which callers set separately.
    this.setSize(gravity ? 1.0F : 2.0F);

    this.hasPhysics = false;

    // Lifetime is 48 to 59 ticks, or 148 to 159 when the constructor flag is true.
    this.setLifetime(48 + this.random.nextInt(12) + (gravity ? 100 : 0));
  }

  private static SpriteSet getSprite() {
    Map<ResourceLocation, ParticleEngine.Provider> spriteSets = Minecraft.getInstance().particleEngine.spriteSets;
    // Finds the provider registered under the firework particle type's key; the cast requires that
    // provider to be a SpriteSet.
    return (SpriteSet) spriteSets.get(BuiltInRegistries.PARTICLE_TYPE.getKey(ParticleTypes.FIREWORK));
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
  protected void setSprite(TextureAtlasSprite sprite) {
    if (sprite == null) {
      // A null sprite is dropped so the current one stays in place.
      return;
    }

    super.setSprite(sprite);
  }

  @Override
  public void render(VertexConsumer vertexConsumer, Camera camera, float partialTicks) {
    // Twinkling sparks always show for their first third, then alternate three ticks drawn and
    // three hidden. With lifetime 54, age 20 gives 74 / 3 = 24, which is even, so the spark draws;
    // age 23 gives 25, which is odd, so it hides.
    if (!this.twinkle || this.age < this.getLifetime() / 3 || (this.age + this.getLifetime()) / 3 % 2 == 0) {
      super.render(vertexConsumer, camera, partialTicks);
    }
  }

  @Override
  protected float getU0() {
    if (this.sprite != null) {
      return this.sprite.getU0();
    }

    return this.particleTextureIndexX / 16.0F;
  }

  @Override
  protected float getU1() {
    if (this.sprite != null) {
      return this.sprite.getU1();
    }

    // The width 0.0624375 is just under 1/16, so the cell ends before its neighbour's edge. Index
    // 37 gives column 5 and row 2, so u0 = 0.3125 and v0 = 0.125.
    return this.getU0() + 0.0624375F;
  }

  @Override
  protected float getV0() {
    if (this.sprite != null) {
      return this.sprite.getV0();
    }

    return this.particleTextureIndexY / 16.0F;
  }

  @Override
  protected float getV1() {
    if (this.sprite != null) {
      return this.sprite.getV1();
    }

    return this.getV0() + 0.0624375F;
  }

  @Override
  public ParticleRenderType getRenderType() {
    return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
  }

  @Override
  public void setAlpha(float alpha) {
    super.setAlpha(alpha);
  }

  @Override
  public void tick() {
    // The previous position is saved first so rendering can interpolate between the last tick and
    // this one.
    this.xo = this.x;
    this.yo = this.y;
    this.zo = this.z;

    // The post-increment tests the old age, so the last live tick runs with age equal to lifetime.
    if (this.age++ >= this.lifetime) {
      this.remove();
    } else {
      this.setColor(this.color);

      if (this.age > this.lifetime / 2) {
        // Fading starts after half the lifetime and bottoms out near 0.5, not zero. With lifetime
        // 50, age 26 gives 0.98 and age 50 gives 0.5.
        this.setAlpha(1.0F - ((float) this.age - this.lifetime / 2) / this.lifetime);
      }

      // Drift is added before the move and the 0.91 damping, so the speed settles near 0.02 in the
      // chosen direction.
      this.yd += this.gravity ? -0.002D : 0.002D;
      this.move(this.xd, this.yd, this.zd);
      this.xd *= 0.9100000262260437D;
      this.yd *= 0.9100000262260437D;
      this.zd *= 0.9100000262260437D;

      if (this.onGround) {
        this.xd *= 0.7D;
        this.zd *= 0.7D;
      }
    }

    // During the first half of life, a trail spark appears every fifth tick. It is motionless at
    // the current spot and carries the parent's colour and drift direction. Its trail flag stays
    // false, so trails never spawn trails.
    if (this.trail && this.age < this.lifetime / 2 && (this.age + this.lifetime) % 5 == 0) {
      GoalSpark spark = new GoalSpark(this.level, this.x, this.y, this.z, 0, 0, 0, false);
      spark.setAlpha(0.99F);
      spark.setGravity(this.gravity);
      spark.setColor(this.rCol, this.gCol, this.bCol);

      Minecraft.getInstance().particleEngine.add(spark);
    }
  }

  public void setParticleTextureIndex(int particleTextureIndex) {
    // Maps a linear index row by row onto the 16-wide grid.
    this.particleTextureIndexX = particleTextureIndex % 16;
    this.particleTextureIndexY = particleTextureIndex / 16;
  }

  @Override
  public int getLightColor(float partialTicks) {
    // Packs 240 into both 16-bit halves of the light value, so the spark is drawn fully lit
    // whatever the surrounding light.
    return 240 << 16 | 240;
  }
}

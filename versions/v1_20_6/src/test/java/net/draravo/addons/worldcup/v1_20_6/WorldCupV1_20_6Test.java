/*
 * Fits the shared world-cup version test to 1.20.6: createWorld sets a new Level on the Minecraft
 * instance, particles() hands back the particle engine's list, tick runs Particle.tick, and
 * sparkColour reads only GoalSpark colours.
 */
package net.draravo.addons.worldcup.v1_20_6;

import java.util.List;
import net.draravo.addons.worldcup.WorldCupVersionTest;
import net.draravo.addons.worldcup.v1_20_6.GoalSpark;
import net.draravo.addons.worldcup.v1_20_6.VersionedEffectRenderer;
import net.draravo.addons.worldcup.v1_20_6.generated.VersionedReferenceStorage;
import unnamed.Level;
import unnamed.Minecraft;
import unnamed.Particle;

class WorldCupV1_20_6Test extends WorldCupVersionTest {

  WorldCupV1_20_6Test() {
    super("1.20.6", VersionedReferenceStorage.class, VersionedEffectRenderer.class);
  }

  @Override
  protected void createWorld() {
    // Overwrites any level already set.
    Minecraft.getInstance().level = new Level();
  }

  @Override
  protected List<?> particles() {
    return Minecraft.getInstance().particleEngine.particles;
  }

  @Override
  protected void tick(Object particle) {
    ((Particle) particle).tick();
  }

  @Override
  protected float[] sparkColour(Object particle) {
    return particle instanceof GoalSpark spark ? spark.color() : null;
  }
}

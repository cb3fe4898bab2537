/*
 * Fits the shared world-cup version test to the 1.8.9 build, whose GoalSpark and effect renderer
 * sit in an effect package; the hooks set up a world, reach the particle list, tick each particle
 * through t_, and read spark colours.
 */
package net.draravo.addons.worldcup.v1_8_9;

import java.util.List;
import net.draravo.addons.worldcup.WorldCupVersionTest;
import net.draravo.addons.worldcup.v1_8_9.effect.GoalSpark;
import net.draravo.addons.worldcup.v1_8_9.effect.VersionedEffectRenderer;
import net.draravo.addons.worldcup.v1_8_9.generated.VersionedReferenceStorage;
import unnamed.adm;
import unnamed.ave;
import unnamed.beb;

class WorldCupV1_8_9Test extends WorldCupVersionTest {

  WorldCupV1_8_9Test() {
    super("1.8.9", VersionedReferenceStorage.class, VersionedEffectRenderer.class);
  }

  @Override
  protected void createWorld() {
    ave.A().f = new adm();
  }

  @Override
  protected List<?> particles() {
    return ave.A().j.particles;
  }

  @Override
  protected void tick(Object particle) {
    ((beb) particle).t_();
  }

  @Override
  protected float[] sparkColour(Object particle) {
    // Returns null for any particle other than a GoalSpark.
    return particle instanceof GoalSpark spark ? spark.color() : null;
  }
}
